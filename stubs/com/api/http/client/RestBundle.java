// Stand-in for the REST client library's result holder (not served here): the parsed JSON body of a
// reply, as an object or an array.
package com.api.http.client;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestBundle {

	public JSONObject jsonObject;

	public JSONArray jsonArray;
}
