package com.app.config;

import com.bean.Server_url;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Applies the server list ([{"Name", "Url"}]) to the URL tables. Four names go through the
 * setters that rebuild derived URLs: "photoRoot" (ApiUrls photo paths), "newsRoot" (the news API),
 * "authRedirect" (the SSO callback) and "siteHost" (ServerUrls photo, ad and intro paths). Any other
 * name sets the static String field of that name in ApiUrls and ServerUrls; unknown names are
 * skipped.
 */
public class ServerUrlStore {

	public static void setServerUrls(List<Server_url> servers) {
		if (servers == null) {
			return;
		}
		for (Server_url server : servers) {
			String name = server.getName();
			String url = server.getUrl();
			if (name == null || url == null) {
				continue;
			}
			if (name.equals("photoRoot")) {
				ApiUrls.setPhotoRoot(url);
			} else if (name.equals("newsRoot")) {
				ApiUrls.setNewsApiRoot(url);
			} else if (name.equals("authRedirect")) {
				ApiUrls.thirdLoginUrl = url;
				ApiUrls.setAuthRedirect(url);
			} else if (name.equals("siteHost")) {
				ServerUrls.siteHost = url;
				ServerUrls.resetPhotoUrls();
			} else {
				setField(ApiUrls.class, name, url);
				setField(ServerUrls.class, name, url);
			}
		}
	}

	private static void setField(Class<?> table, String name, String url) {
		try {
			Field field = table.getField(name);
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == String.class) {
				field.set(null, url);
			}
		} catch (NoSuchFieldException e) {
			// not a field of this table
		} catch (IllegalAccessException e) {
			// public fields only
		}
	}
}
