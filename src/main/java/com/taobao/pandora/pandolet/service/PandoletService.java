package com.taobao.pandora.pandolet.service;

import com.taobao.pandora.pandolet.builder.RequestBuilder;
import com.taobao.pandora.pandolet.builder.ResponseBuilder;
import com.taobao.pandora.pandolet.domain.Pandolet;

import java.util.Properties;

/**
 * Keeps pandolets in named groups and builds the requests and responses passed to and from them.
 */
public interface PandoletService {

	/**
	 * A null group or class, or a non-Pandolet class, gives IllegalArgumentException. A throwing
	 * init gives IllegalStateException.
	 */
	void registerPandolet(String groupName, Class<?> pandoletClazz, Properties properties);

	Pandolet findPandolet(String groupName, String pandoletName);

	Pandolet[] findPandolets(String groupName);

	RequestBuilder createRequestBuilder();

	ResponseBuilder createResponseBuilder();

	String[] listPandoletGroups();
}
