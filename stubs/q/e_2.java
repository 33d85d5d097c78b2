/*
 * Stand-in for the AppsFlyer SDK's deep-link lookup callback under its short name q.e_2 (not served
 * by any registry): ˋ(error) on failure, ॱ(data) on success. The project's AppsFlyerLib$3
 * implements it.
 */
package q;

import java.util.Map;

public interface e_2 {

    void ˋ(String error);

    void ॱ(Map<String, String> deeplinkData);
}
