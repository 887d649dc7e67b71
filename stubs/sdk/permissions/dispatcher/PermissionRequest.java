// Stand-in for PermissionsDispatcher (not the real library): the pending request a rationale
// dialog answers; proceed asks the system for the permissions, cancel gives up.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
