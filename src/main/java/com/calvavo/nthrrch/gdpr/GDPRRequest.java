/*
 * Sends an HTTPS POST with no body and returns the response text, or an empty string on failure.
 */
package com.calvavo.nthrrch.gdpr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class GDPRRequest {

	public String SendRequest(String requestURL) throws IOException {

		// An empty URL returns "" without opening any connection.
		if(requestURL.length() == 0)
			return "";

		URL url = new URL(requestURL);
		// URL parsing and opening run outside the try, so their IOException reaches the caller.
		HttpsURLConnection urlConnection = (HttpsURLConnection) url
				.openConnection();

		String responseString = "";

		try {
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			// Connect
			urlConnection.connect();

			// Read server response
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));

			StringBuilder builder = new StringBuilder();
			String line = "";

			// readLine drops line breaks, so a multi-line response comes back joined into one
			// line.
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}

			responseString = builder.toString();

		} catch (Exception e) {
			// Failures yield an empty response
		} finally {
			if (urlConnection != null) {
				try {
					urlConnection.disconnect();
				} catch (Exception e) {
				}
			}
		}

		return responseString;

	}

}
