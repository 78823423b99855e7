/*
 * Registers the pandolets that the module folder example/ lists, calls one of them from the
 * command line, and stops the service. Classes and pandolet.properties are read through a class
 * loader over that folder, and each listed class is registered under the group "example" with its
 * own properties. The pandolet named by the first argument then runs a request built from the
 * remaining arguments, and its status and entities are printed. Calculator is a sample pandolet:
 * it sums or multiplies every number in a request.
 */
import com.taobao.pandora.pandolet.common.Constants;
import com.taobao.pandora.pandolet.domain.Pandolet;
import com.taobao.pandora.pandolet.domain.PandoletConfig;
import com.taobao.pandora.pandolet.domain.PandoletRequest;
import com.taobao.pandora.pandolet.domain.PandoletResponse;
import com.taobao.pandora.pandolet.domain.PandoletSupport;
import com.taobao.pandora.pandolet.builder.RequestBuilder;
import com.taobao.pandora.pandolet.service.PandoletService;
import com.taobao.pandora.pandolet.service.impl.PandoletServiceImpl;
import com.taobao.pandora.pandolet.utils.ClassLoaderUtils;
import com.taobao.pandora.pandolet.utils.CommonParser;
import com.taobao.pandora.pandolet.utils.LoggerInit;
import com.taobao.pandora.pandolet.utils.ServiceFactory;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Does the host container's part for one module, the folder example/: registers the pandolets its
 * pandolet.properties lists, calls one of them, and stops the service.
 * Usage: java -cp target/classes example/PandoletExample.java <pandolet name> <callee> [name=value ...]
 */
public class PandoletExample {
    private static final String GROUP = "example";

    public static void main(String[] args) throws Exception {
        // Runs first, because LoggerInit only takes the level from its first call and ignores
        // later ones, as UtilsTest shows.
        LoggerInit.initLogger(System.getProperty(Constants.PANDOLET_LOG_LEVEL, "info"));
        // The parent is this class's own loader, so the pandolet interfaces resolve to the same
        // classes the service uses, and parent-first lookup still applies to any class that loader
        // can see.
        ClassLoader moduleLoader = new URLClassLoader(new URL[] { new File("example").toURI().toURL() },
                PandoletExample.class.getClassLoader());

        // getInstance returns one shared instance, and it is the same service that PandoletSupport
        // pandolets later receive.
        PandoletService service = ServiceFactory.getInstance(PandoletService.class);
        // findResource searches only moduleLoader's own URLs, not its parent's, so only a
        // pandolet.properties under example/ is found; with no file, the loop below registers
        // nothing.
        URL config = ClassLoaderUtils.findResource("pandolet.properties", moduleLoader);
        // Each key is a class name from the "pandolets" list, mapped to its own keys with the
        // "name." prefix removed; "ab.x=2" becomes x=2 for ab.
        for (Map.Entry<String, Properties> entry : CommonParser.parsePandoletConfigs(config).entrySet()) {
            // A class that is not a pandolet, or whose init throws, makes registerPandolet throw
            // and ends main; registering a name twice keeps only the first.
            service.registerPandolet(GROUP, Class.forName(entry.getKey(), true, moduleLoader), entry.getValue());
        }
        System.out.println("groups: " + Arrays.toString(service.listPandoletGroups()));
        for (Pandolet pandolet : service.findPandolets(GROUP)) {
            System.out.println("pandolet: " + pandolet.getName());
        }

        // Gives null for an unknown name or group; with no arguments, args[0] throws
        // ArrayIndexOutOfBoundsException.
        Pandolet pandolet = service.findPandolet(GROUP, args[0]);
        if (pandolet == null) {
            System.out.println("no pandolet named " + args[0] + " in group " + GROUP);
        } else {
            // The callee is args[1]; the pandolet decides what it means.
            RequestBuilder request = service.createRequestBuilder().call(args[1]);
            for (String arg : Arrays.copyOfRange(args, 2, args.length)) {
                // Limit 2 splits at the first "=" only, so "x=3" gives name x and value "3"; an
                // argument with no "=" leaves no nameValue[1].
                String[] nameValue = arg.split("=", 2);
                // name must come before each value call, because the builder throws
                // IllegalStateException otherwise; a single double is stored as a boxed Double.
                request.name(nameValue[0]).doubleValue(Double.parseDouble(nameValue[1]));
            }
            // An exception thrown inside the pandolet comes back as a RuntimeException carrying it
            // as the cause.
            PandoletResponse response = pandolet.execute(request.build());
            System.out.println("status: " + response.getStatusCode() + " " + response.getStatusMessage());
            System.out.println("entities: " + response.getResponseEntities());
        }
        ((PandoletServiceImpl) service).stop();
    }

    /**
     * Adds or multiplies the number values of a request, and answers with the result under the
     * entity name that its config gives.
     */
    public static class Calculator extends PandoletSupport {
        /**
         * Set once in init and null if the config has no "entity" key.
         */
        private String entity;

        @Override
        public void init(PandoletConfig config) {
            // Reads the registered properties with the class-name prefix already stripped, so a
            // line "<class>.entity=sum" gives "sum".
            entity = config.getConfig("entity");
            System.out.println(config.getPandoletName() + " inited, answers with entity " + entity);
        }

        @Override
        public PandoletResponse execute(PandoletRequest request) {
            // Any callee other than "add" or "multiply", null included, gets status 1 and no
            // entities.
            boolean add = "add".equals(request.getCallee());
            if (!add && !"multiply".equals(request.getCallee())) {
                return pandoletService.createResponseBuilder().status(1)
                        .status("unknown callee " + request.getCallee()).build();
            }
            // Starts from the identity of the operation, so a request with no parameters answers 0
            // for add and 1 for multiply; with a=2 and b=3 the answers are 5 and 6.
            double result = add ? 0 : 1;
            for (Iterator<String> names = request.getRequestParameterNames(); names.hasNext();) {
                // Each parameter must be a single number, since a one-value doubleValue call
                // stores a boxed Double; an array value would fail this cast.
                double value = ((Number) request.getRequestParameter(names.next())).doubleValue();
                result = add ? result + value : result * value;
            }
            // pandoletService is set before init, so it is in place whenever execute runs.
            return pandoletService.createResponseBuilder().status(0).status("ok")
                    .name(entity).doubleValue(result).build();
        }

        @Override
        public void destroy() {
            System.out.println(getName() + " destroyed");
        }

        @Override
        public String getName() {
            return "calculator";
        }

        @Override
        public String[] getServiceMethods() {
            // The same two callees that execute accepts.
            return new String[] { "add", "multiply" };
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
}
