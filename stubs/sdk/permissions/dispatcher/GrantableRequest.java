// Stand-in for PermissionsDispatcher (not the real library): a pending request that also carries
// the arguments of the gated call, which grant runs once the permissions are given.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
