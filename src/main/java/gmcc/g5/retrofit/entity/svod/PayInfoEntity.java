package gmcc.g5.retrofit.entity.svod;

import java.io.Serializable;

/**
 * 付费信息：由播放器的调用方交给 PayCoverController.attach，控制器只保存它
 */
public class PayInfoEntity implements Serializable {
}
