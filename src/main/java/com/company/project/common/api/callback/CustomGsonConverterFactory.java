/*
 * Retrofit converter factory sharing one Gson instance. For responses, it looks up the Gson
 * adapter for the declared type and passes it, with the type, to CustomResponseConverter. For
 * request bodies, it writes the value with that type's adapter as UTF-8 JSON.
 */
package com.company.project.common.api.callback;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson转换: 返回结果交给CustomResponseConverter处理结果码, 请求体写成JSON
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    /**
     * Content type given to each request body this factory builds.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    /**
     * The only way to build the factory; it uses a default Gson.
     */
    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up for each declared type when Retrofit asks for a converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomResponseConverter<>(gson, adapter, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                Writer writer = new OutputStreamWriter(buffer.outputStream(), Charset.forName("UTF-8"));
                ((TypeAdapter<Object>) adapter).toJson(writer, value);
                // Closing flushes characters held in the writer into the Buffer; without it the
                // body could be empty or cut short.
                writer.close();
                // Drains the buffer into immutable bytes that become the body.
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
