/*
 * Contract for building a ParsedResponse from a JSON object plus a ReferralStateCollector.
 */
package app.response;

import com.bumptech.glide.load.data.ReferralStateCollector;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
    ParsedResponse parseResponse(ReferralStateCollector referralStateCollector, JSONObject json) throws JSONException;
}
