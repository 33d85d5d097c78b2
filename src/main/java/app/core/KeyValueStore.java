/*
 * Every read and write loads the whole file, and put rewrites it in full. The methods lock on the
 * instance, so one store's read-modify-write steps do not interleave.
 */
package app.core;

import android.content.Context;

import app.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object kept in a file of the app's private storage. context is set before first use.
 */
public class KeyValueStore {

  public final String fileName;
  public Context context;

  public KeyValueStore(String fileName) {
    this.fileName = fileName;
  }

  public synchronized JSONObject getObject(String key) {
    // Gives null when the key is absent or its value is not a JSON object.
    return load().optJSONObject(key);
  }

  public synchronized void put(String key, JSONObject value) {
    JSONObject all = load();
    try {
      all.put(key, value);
    } catch(JSONException e) {
      throw new IllegalStateException(e);
    }
    save(all);
  }

  public synchronized JSONObject load() {
    try {
      return new JSONObject(StreamUtils.readStream(context.openFileInput(fileName)));
    } catch(FileNotFoundException e) {
      // A missing file, as on first run or after clear, reads as an empty object.
      return new JSONObject();
    } catch(IOException | JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized void save(JSONObject all) {
    try {
      // MODE_PRIVATE without MODE_APPEND truncates the file, so this replaces all of its contents.
      OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      try {
        out.write(all.toString().getBytes("UTF-8"));
      } finally {
        out.close();
      }
    } catch(IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public synchronized void clear() {
    context.deleteFile(fileName);
  }
}
