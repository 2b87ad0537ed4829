/*
 * Immutable camera target for the map: a centre point, optional bounds and a zoom level. The
 * constructor's int mask can replace the bounds and zoom arguments with defaults, and equality
 * covers all four fields, so two identical targets compare equal.
 */
package app.map.locations;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Objects;

public final class CameraState {
    public final double latitude;
    public final double longitude;
    /**
     * Null whenever mask bit 4 was set, whatever bounds were passed.
     */
    public final LatLngBounds cameraBounds;
    public final float zoomLevel;

    /** Mask bit 4 drops the bounds, mask bit 8 uses the default zoom level of 16. */
    public CameraState(double latitude, double longitude, LatLngBounds cameraBounds, float zoomLevel, int mask) {
        // Worked masks: 12 sets bits 4 and 8, so bounds become null and zoom becomes 16 even
        // though callers pass 0.0F; 8 keeps the given bounds but still forces zoom 16; 0 keeps
        // both arguments.
        LatLngBounds bounds = (mask & 4) != 0 ? null : cameraBounds;
        float zoom = (mask & 8) != 0 ? 16.0F : zoomLevel;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cameraBounds = bounds;
        this.zoomLevel = zoom;
    }

    public final LatLngBounds getCameraBounds() {
        return this.cameraBounds;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final float getZoomLevel() {
        return this.zoomLevel;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CameraState(latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", cameraBounds=");
        sb.append(this.cameraBounds);
        sb.append(", zoomLevel=");
        sb.append(this.zoomLevel);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Each double's 64 bits are folded into an int by XORing the high half into the low half.
        // The four field hashes are then combined with the multiplier 31, and null bounds add 0.
        long latitudeBits = Double.doubleToLongBits(this.latitude);
        long longitudeBits = Double.doubleToLongBits(this.longitude);
        int bounds = this.cameraBounds != null ? this.cameraBounds.hashCode() : 0;
        int result = (((int) (latitudeBits ^ latitudeBits >>> 32) * 31
            + (int) (longitudeBits ^ longitudeBits >>> 32)) * 31 + bounds) * 31;
        return Float.floatToIntBits(this.zoomLevel) + result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CameraState) {
                CameraState stateObj = (CameraState) obj;
                // Double.compare and Float.compare treat NaN as equal to itself and 0.0 as
                // different from -0.0, matching the bit-based hashCode so equal states always hash
                // alike.
                if (Double.compare(this.latitude, stateObj.latitude) == 0
                    && Double.compare(this.longitude, stateObj.longitude) == 0
                    && Objects.equals(this.cameraBounds, stateObj.cameraBounds)
                    && Float.compare(this.zoomLevel, stateObj.zoomLevel) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
