/*
 * Creates one ApiClient on the first getInstance call and returns that same object afterwards. The
 * method is synchronized, so two threads cannot each create one, and model fields must carry
 * @Expose to be read.
 */
package app.contest.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one shared holder of the Gson that reads the server's answers; only @Expose fields are read.
 */
public class ApiClient {
    public static ApiClient instance;

    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
