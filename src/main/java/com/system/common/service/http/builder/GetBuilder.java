/*
 * Builds a GET call: params are first encoded into the URL query, then the url and the other
 * common fields are passed to GetCall.
 */
package com.system.common.service.http.builder;

import android.net.Uri;

import com.system.common.service.http.request.Call;
import com.system.common.service.http.request.GetCall;

import java.util.Map;
import java.util.Set;

public class GetBuilder extends RequestBuilder<GetBuilder> {
    @Override
    public Call build() {
        if (params != null) {
            url = appendParams(url, params);
        }
        return new GetCall(url, tag, headers, params, id).build();
    }

    /**
     * A null url, or null or empty params, returns the url unchanged; otherwise each pair is
     * appended as an encoded query parameter in map order.
     */
    protected String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            builder.appendQueryParameter(key, params.get(key));
        }
        return builder.build().toString();
    }

}
