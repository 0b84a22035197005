/*
 * Plugs fastjson into Retrofit. The factory returns a converter for every reply type and every
 * request body type without checking the type, so it takes all bodies of the Retrofit instance it
 * serves. Replies are parsed by the nested response converter with fastjson's global parser
 * settings. Request bodies are built by FastJsonRequestBodyConverter with the serialize settings
 * and features held here.
 */
package com.quameno.ocking.utils.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter that writes request bodies and reads replies as JSON with fastjson.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private final SerializeConfig serializeConfig;
    private final SerializerFeature[] serializerFeatures;

    private FastJsonConverterFactory(SerializeConfig serializeConfig, SerializerFeature... serializerFeatures) {
        this.serializeConfig = serializeConfig;
        this.serializerFeatures = serializerFeatures;
    }

    public static FastJsonConverterFactory create() {
        // Uses fastjson's global serialize settings and passes no serializer features, so
        // serializerFeatures is an empty array.
        return new FastJsonConverterFactory(SerializeConfig.getGlobalInstance());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FastJsonResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastJsonRequestBodyConverter<>(serializeConfig, serializerFeatures);
    }

    /**
     * Reads the whole reply as UTF-8 JSON into the declared type.
     */
    private static final class FastJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

        private final Type type;

        FastJsonResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                // The body is read fully into one string before parsing, and the finally block
                // closes it even when parsing throws.
                return JSON.parseObject(value.string(), type, ParserConfig.getGlobalInstance(),
                        JSON.DEFAULT_PARSER_FEATURE, new Feature[0]);
            } finally {
                value.close();
            }
        }
    }
}
