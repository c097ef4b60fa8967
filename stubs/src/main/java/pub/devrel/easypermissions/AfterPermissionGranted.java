/*
 * Stand-in for EasyPermissions 1.x/2.x (pub.devrel.easypermissions), not served by any registry
 * here (the served 3.0.0 needs AndroidX): a small working replacement over ActivityCompat and the
 * support-v4 Fragment. Marks a no-argument method that EasyPermissions.onRequestPermissionsResult
 * calls again once every permission of the request with this code has been granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    /** The request code. */
    int value();
}
