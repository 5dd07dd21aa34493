package gmcc.g5.retrofit.entity;

/**
 * A reply of the page-layout API that callers only pass on; no field of it is read.
 */
public class LoginPHSRouteEntity {
}
