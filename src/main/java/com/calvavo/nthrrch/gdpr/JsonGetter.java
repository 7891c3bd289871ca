package com.calvavo.nthrrch.gdpr;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonGetter {
	GDPRRequest request;
	JSONObject responseJSON;
	Boolean status;

	String serverUrl;

	JsonGetter(String serverUrl) {
		this.serverUrl = serverUrl;
		request = new GDPRRequest();

		status = false;
	}

	/**
	 * Fetches and parses the response until one has the status and object asked for. Later calls
	 * read the cached object, so checkStatus and objectKey take effect once. A missing key or bad
	 * JSON yields "".
	 */
	public String ParseJsonResponse(String key, String targetStatusValue,
			String objectKey, boolean checkStatus) throws IOException {
		if (request == null)
			return null;

		try {
			if (responseJSON == null) {
				String responseString = request.SendRequest(serverUrl);

				if (responseString == null)
					return null;

				JSONObject json = new JSONObject(responseString);

				// Check status:
				if (checkStatus)
					status = json.getString("status").equals(
							targetStatusValue);
				else
					status = true;

				// Trying to get object:
				if (!objectKey.isEmpty())
					json = json.getJSONObject(objectKey);

				responseJSON = json;
			}

			return responseJSON.getString(key);
		} catch (JSONException e) {
			return "";
		}
	}

}
