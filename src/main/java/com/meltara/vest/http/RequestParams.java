/*
 * Collects request fields through a chained builder: the schema and type strings plus a key/value
 * map, which build() hands to a private constructor. Values enter the map either one at a time
 * through param or in bulk through addToDataInfo, which turns an object into JSON with Gson and
 * reads it back as a string map.
 */
package com.meltara.vest.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public String schema;
    public String type;
    private HashMap<String, Object> dataInfo;

    private RequestParams(Context context, Builder builder) {
        this.schema = builder.schema;
        this.type = builder.type;
        // The map reference is shared with the builder, so entries added to the builder after
        // build() also appear in the built object.
        this.dataInfo = builder.dataInfo;
    }

    public static class Builder {
        private Context context;
        private String schema;
        private String type;
        private HashMap<String, Object> dataInfo = new HashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public RequestParams build() {
            return new RequestParams(context, this);
        }

        public Builder schema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder param(String key, Object value) {
            this.dataInfo.put(key, value);
            return this;
        }


        /**
         * 添加data 信息,接受任意Object类型数据
         *
         * @param data
         */
        public Builder addToDataInfo(Object data) {
            Gson gson = new Gson();
            String json = gson.toJson(data);

            // Each top-level JSON field becomes an entry, e.g. an object with a="x" and b="y" adds
            // a->x and b->y, and putAll overwrites any earlier value under the same key.
            Map<String,String> map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());

            this.dataInfo.putAll(map);
            return this;
        }
    }

}
