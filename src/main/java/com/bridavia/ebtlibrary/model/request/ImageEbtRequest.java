/*
 * Image request pairing an access token with an image string, base64Image, both final. Equality
 * needs both values equal, and only the token has a getter.
 */
package com.bridavia.ebtlibrary.model.request;

import java.util.Objects;

public final class ImageEbtRequest extends EbtRequest {
    private final String accessToken;
    private final String base64Image;

    public ImageEbtRequest(String accessToken, String base64Image) {
        super();
        this.accessToken = accessToken;
        this.base64Image = base64Image;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ImageEbtRequest) {
                ImageEbtRequest other = (ImageEbtRequest) o;
                if (Objects.equals(getAccessToken(), other.getAccessToken())
                        && Objects.equals(base64Image, other.base64Image)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String token = getAccessToken();
        // Multiplies the token hash by 31 and adds the image hash, each 0 when null. For example,
        // token "a" (97) with a null image gives 3007.
        int result = (token != null ? token.hashCode() : 0) * 31;
        return result + (base64Image != null ? base64Image.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImageEbtRequest(accessToken=" + getAccessToken() + ", base64Image=" + base64Image + ")";
    }
}
