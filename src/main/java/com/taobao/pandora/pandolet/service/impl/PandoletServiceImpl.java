/*
 * Keeps pandolets in named groups, each wrapped in a PandoletWrapper that is built and initialized
 * when registered and destroyed when the service stops. registerPandolet creates a group's list on
 * first use, returns early if the same class is already in that group, and otherwise initializes a
 * new wrapper and appends it. The lookup methods and listPandoletGroups only read the shared group
 * map.
 */
package com.taobao.pandora.pandolet.service.impl;

import com.taobao.middleware.logger.Logger;
import com.taobao.pandora.pandolet.builder.RequestBuilder;
import com.taobao.pandora.pandolet.builder.ResponseBuilder;
import com.taobao.pandora.pandolet.builder.impl.PandoletRequestBuilder;
import com.taobao.pandora.pandolet.builder.impl.PandoletResponseBuilder;
import com.taobao.pandora.pandolet.domain.Pandolet;
import com.taobao.pandora.pandolet.domain.impl.PandoletWrapper;
import com.taobao.pandora.pandolet.service.PandoletService;
import com.taobao.pandora.pandolet.utils.AssertUtils;
import com.taobao.pandora.pandolet.utils.LoggerInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PreDestroy;

public class PandoletServiceImpl implements PandoletService {

	private static Logger logger = LoggerInit.getLogger();

	/**
	 * Maps a group name to its wrappers in registration order. A group's list is stored before the
	 * wrapper is built, so a failing constructor or init leaves the group listed with an empty
	 * list.
	 */
	private Map<String, List<PandoletWrapper>> pandolets = new HashMap<String, List<PandoletWrapper>>();

	@PreDestroy
	public void stop() {
		// There is one try per group, so an exception from one destroy skips the rest of that
		// group but not the other groups.
		for (Map.Entry<String, List<PandoletWrapper>> entry : pandolets.entrySet()) {
			try {
				for (PandoletWrapper pw : entry.getValue()) {
					pw.destroy();
					logger.info("PandoletService", "destroy pandolet {} in group {}", pw.getName(), entry.getKey());
				}
			} catch (Exception ex) {
				logger.error("PandoletService", "destroy pandolet got exception", ex);
			}
		}
		pandolets.clear();
	}

	public void registerPandolet(String groupName, Class<?> pandoletClazz, Properties properties) {
		AssertUtils.notNull(groupName, "groupName is null");
		AssertUtils.notNull(pandoletClazz, "pandoletClazz is null");
		if (!Pandolet.class.isAssignableFrom(pandoletClazz)) {
			throw new IllegalArgumentException(pandoletClazz + " is not a Pandolet implementation");
		}

		List<PandoletWrapper> pandoletWrappers = pandolets.get(groupName);
		if (pandoletWrappers == null) {
			pandoletWrappers = new ArrayList<PandoletWrapper>();
			pandolets.put(groupName, pandoletWrappers);
		}
		// This local array shadows the field. The check compares Class objects by identity, so a
		// class of the same name from another class loader counts as new.
		Pandolet[] pandolets = findPandolets(groupName);
		for (Pandolet pandolet : pandolets) {
			PandoletWrapper pw = (PandoletWrapper) pandolet;
			if (pw.getPandoletClazz() == pandoletClazz) {
				return;
			}
		}

		PandoletWrapper pandoletWrapper = new PandoletWrapper(pandoletClazz, properties);
		// The wrapper is initialized with the config it holds itself.
		pandoletWrapper.init(pandoletWrapper.getPandoletConfig());
		// The wrapper is added only after init returns, so a wrapper whose init throws is never
		// stored.
		pandoletWrappers.add(pandoletWrapper);
	}

	public Pandolet findPandolet(String groupName, String pandoletName) {
		List<PandoletWrapper> pandoletWrappers = pandolets.get(groupName);
		if (pandoletWrappers == null || pandoletWrappers.isEmpty()) {
			return null;
		} else {
			for (Pandolet pandolet : pandoletWrappers) {
				// The first wrapper with a matching name wins. Names can repeat because duplicates
				// are checked by class only. A null pandoletName throws when the group is
				// non-empty.
				if (pandoletName.equals(pandolet.getName())) {
					logger.info("PandoletService", "found pandolet {} from group {}", pandoletName, groupName);
					return pandolet;
				}
			}
			return null;
		}
	}

	/**
	 * moduleName is the same key as groupName. The result is never null and is a new array, so
	 * changing it leaves the group unchanged.
	 */
	public Pandolet[] findPandolets(String moduleName) {
		List<PandoletWrapper> modulePandolets = pandolets.get(moduleName);
		if (modulePandolets == null || modulePandolets.isEmpty()) {
			return new Pandolet[] {};
		} else {
			return modulePandolets.toArray(new Pandolet[modulePandolets.size()]);
		}
	}

	public RequestBuilder createRequestBuilder() {
		return new PandoletRequestBuilder();
	}

	public ResponseBuilder createResponseBuilder() {
		return new PandoletResponseBuilder();
	}

	public String[] listPandoletGroups() {
		// Keys come in HashMap order and can include groups whose list is empty.
		return pandolets.keySet().toArray(new String[pandolets.keySet().size()]);
	}

}
