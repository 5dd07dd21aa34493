package gmcc.vod.sdk;

/**
 * The base of the SDK's repositories, which reach the G5 platform through ApiClient.
 */
public class BaseRepository {
}
