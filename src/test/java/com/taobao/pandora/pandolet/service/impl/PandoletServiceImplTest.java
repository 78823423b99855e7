/*
 * Tests PandoletServiceImpl through the shared instance that ServiceFactory hands out. The service
 * creates the nested pandolets itself, so they write what they receive into static fields: config,
 * context loader, service, last request and destroyed names. The tests then assert on those
 * fields. After each test, stop() empties the registry and the destroyed list, because the shared
 * service would otherwise keep registrations into the next test.
 */
package com.taobao.pandora.pandolet.service.impl;

import com.taobao.pandora.pandolet.builder.RequestBuilder;
import com.taobao.pandora.pandolet.domain.PandoletConfig;
import com.taobao.pandora.pandolet.domain.PandoletRequest;
import com.taobao.pandora.pandolet.domain.PandoletResponse;
import com.taobao.pandora.pandolet.domain.PandoletSupport;
import com.taobao.pandora.pandolet.domain.impl.PandoletWrapper;
import com.taobao.pandora.pandolet.service.PandoletService;
import com.taobao.pandora.pandolet.utils.ServiceFactory;
import org.junit.After;
import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static org.junit.Assert.*;

public class PandoletServiceImplTest {
    /**
     * Static because each pandolet instance is created inside the service and cannot be reached
     * from here; every test reads these after the calls it makes.
     */
    static final List<String> destroyed = new ArrayList<String>();
    static PandoletConfig lastConfig;
    static ClassLoader initContextLoader;
    static PandoletService initService;
    static PandoletRequest lastRequest;

    /**
     * Each test object gets the same shared service, so state left behind by one test reaches the
     * next unless stop() runs.
     */
    private final PandoletService service = ServiceFactory.getInstance(PandoletService.class);

    /**
     * Stopping calls destroy on registered pandolets, which adds to destroyed, so the list is
     * cleared only after stop.
     */
    @After
    public void stop() {
        ((PandoletServiceImpl) service).stop();
        destroyed.clear();
    }

    @Test
    public void getServiceGivesOneSharedImplementation() {
        assertTrue(service instanceof PandoletServiceImpl);
        assertSame(service, ServiceFactory.getInstance(PandoletService.class));
        // The lookup is keyed by the interface; asking for the implementation class gives null.
        assertNull(ServiceFactory.getInstance(PandoletServiceImpl.class));
    }

    @Test
    public void registerInitsWithConfigContextLoaderAndService() {
        Properties properties = new Properties();
        properties.setProperty("k", "v");
        // An empty loader set as the context loader shows that registerPandolet puts back the
        // caller's loader after init.
        ClassLoader callerLoader = new URLClassLoader(new URL[0]);
        Thread.currentThread().setContextClassLoader(callerLoader);
        try {
            service.registerPandolet("g", EchoPandolet.class, properties);
            assertSame(callerLoader, Thread.currentThread().getContextClassLoader());
        } finally {
            // Restores a loader the later tests can use, even if an assertion fails.
            Thread.currentThread().setContextClassLoader(EchoPandolet.class.getClassLoader());
        }
        assertEquals("EchoPandolet", lastConfig.getPandoletName());
        assertEquals("v", lastConfig.getConfig("k"));
        // During init, the context loader was the pandolet class's own loader, not the caller's.
        assertSame(EchoPandolet.class.getClassLoader(), initContextLoader);
        assertSame(service, initService);
    }

    @Test
    public void registerSkipsDuplicatesAndRefusesBadInput() {
        service.registerPandolet("g", EchoPandolet.class, null);
        // A second registration of the same class in the same group is skipped, not duplicated.
        service.registerPandolet("g", EchoPandolet.class, null);
        assertEquals(1, service.findPandolets("g").length);
        assertThrows(IllegalArgumentException.class, () -> service.registerPandolet(null, EchoPandolet.class, null));
        assertThrows(IllegalArgumentException.class, () -> service.registerPandolet("g", null, null));
        // String does not implement the pandolet interface, so it is refused as an argument.
        assertThrows(IllegalArgumentException.class, () -> service.registerPandolet("g", String.class, null));
        // A pandolet whose init throws is refused with IllegalStateException and stays out of the
        // registry, so the count below is still 1.
        assertThrows(IllegalStateException.class, () -> service.registerPandolet("g", BadInitPandolet.class, null));
        assertEquals(1, service.findPandolets("g").length);
    }

    @Test
    public void lookUpByGroupAndName() {
        service.registerPandolet("g", EchoPandolet.class, null);
        service.registerPandolet("g", BadDestroyPandolet.class, null);
        assertEquals("BadDestroyPandolet", service.findPandolet("g", "BadDestroyPandolet").getName());
        assertNull(service.findPandolet("g", "none"));
        // Names are looked up only within their own group.
        assertNull(service.findPandolet("other", "EchoPandolet"));
        assertEquals(2, service.findPandolets("g").length);
        assertEquals(0, service.findPandolets("other").length);
        assertArrayEquals(new String[] {"g"}, service.listPandoletGroups());
    }

    @Test
    public void callAndAnswer() {
        service.registerPandolet("g", EchoPandolet.class, null);
        // call may come before or after the parameters; each name is followed by exactly one value
        // call.
        PandoletRequest request = service.createRequestBuilder().call("echo")
                .name("one").intValue(5).name("many").stringValue("x", "y").build();
        PandoletResponse response = service.findPandolet("g", "EchoPandolet").execute(request);
        assertEquals(200, response.getStatusCode());
        assertEquals("ok", response.getStatusMessage());
        // Only entities appear here; status code and message are kept apart from them.
        assertEquals("{callee=echo}", response.getResponseEntities().toString());
        assertEquals("echo", response.getResponseEntity("callee"));
        // A single int comes back boxed as Integer 5, while several values stay an array.
        assertEquals(5, lastRequest.getRequestParameter("one"));
        assertArrayEquals(new String[] {"x", "y"}, (String[]) lastRequest.getRequestParameter("many"));
        Iterator<String> names = lastRequest.getRequestParameterNames();
        // Parameter names come back in the order they were first set.
        assertEquals(Arrays.asList("one", "many"), Arrays.asList(names.next(), names.next()));
    }

    @Test
    public void buildersRefuseMisorderedCallsAndHaveDefaults() {
        RequestBuilder builder = service.createRequestBuilder();
        // A value before any name is refused.
        assertThrows(IllegalStateException.class, () -> builder.intValue(1));
        builder.name("a");
        // A second name before a value is refused.
        assertThrows(IllegalStateException.class, () -> builder.name("b"));
        // With no call(..), the callee is null.
        assertNull(builder.intValue(1).build().getCallee());
        PandoletResponse response = service.createResponseBuilder().build();
        assertEquals(0, response.getStatusCode());
        assertNull(response.getStatusMessage());
    }

    @Test
    public void throwingPandoletIsRethrownWithCause() {
        service.registerPandolet("g", EchoPandolet.class, null);
        PandoletRequest request = service.createRequestBuilder().call("fail").build();
        // The pandolet's IllegalStateException("boom") reaches the caller wrapped, with the
        // original as its cause.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> service.findPandolet("g", "EchoPandolet").execute(request));
        assertEquals("boom", e.getCause().getMessage());
    }

    @Test
    public void stopDestroysEveryGroupPastFailuresAndEmptiesRegistry() {
        service.registerPandolet("g", BadDestroyPandolet.class, null);
        service.registerPandolet("g", EchoPandolet.class, null);
        service.registerPandolet("h", EchoPandolet.class, null);
        ((PandoletServiceImpl) service).stop();
        // Sorted because the order of destroy calls across groups is not fixed.
        destroyed.sort(null);
        // BadDestroyPandolet's exception does not stop the other pandolets from being destroyed.
        assertEquals(Arrays.asList("BadDestroyPandolet", "EchoPandolet", "EchoPandolet"), destroyed);
        assertEquals(0, service.listPandoletGroups().length);
        // A wrapper over an abstract class cannot make an instance: init throws
        // IllegalStateException and destroy returns quietly.
        PandoletWrapper unmade = new PandoletWrapper(PandoletSupport.class, null);
        assertThrows(IllegalStateException.class, () -> unmade.init(null));
        unmade.destroy();
    }

    public static class EchoPandolet extends PandoletSupport {
        @Override
        public void init(PandoletConfig config) {
            lastConfig = config;
            initContextLoader = Thread.currentThread().getContextClassLoader();
            initService = pandoletService;
        }

        @Override
        public PandoletResponse execute(PandoletRequest request) {
            // Callee "fail" drives the exception test; any other callee is echoed back as an
            // entity.
            if ("fail".equals(request.getCallee())) {
                throw new IllegalStateException("boom");
            }
            lastRequest = request;
            return pandoletService.createResponseBuilder().status(200).status("ok")
                    .name("callee").stringValue(request.getCallee()).build();
        }

        @Override
        public void destroy() {
            destroyed.add(getName());
        }

        @Override
        public String getName() {
            // Subclasses report their own simple names, which lookups and the destroyed list use.
            return getClass().getSimpleName();
        }

        @Override
        public String[] getServiceMethods() {
            return null;
        }

        @Override
        public Map<String, String> getMetricMethods() {
            return null;
        }

        @Override
        public String getHealthMethod() {
            return null;
        }
    }

    public static class BadInitPandolet extends EchoPandolet {
        @Override
        public void init(PandoletConfig config) {
            throw new IllegalStateException("cannot init");
        }
    }

    public static class BadDestroyPandolet extends EchoPandolet {
        @Override
        public void destroy() {
            // Records the name before throwing, so the stop test can see destroy was reached.
            super.destroy();
            throw new IllegalStateException("cannot destroy");
        }
    }
}
