package gmcc.g5.retrofit.entity.phm;

/**
 * The reply of the user-location query, only passed on; no field of it is read.
 */
public class UserLocalEntity {
}
