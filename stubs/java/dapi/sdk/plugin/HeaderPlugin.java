// Stand-in for the airline API SDK (dapi.sdk, not served by any registry): one fixed header.
package dapi.sdk.plugin;

import dapi.sdk.client.RequestPlugin;
import okhttp3.Request;

public class HeaderPlugin implements RequestPlugin {
    private final String name;
    private final String value;

    public HeaderPlugin(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public void apply(Request.Builder request) {
        request.header(name, value);
    }
}
