/*
 * isSelected is transient, so serializers that honour transient skip it, and it starts false for
 * every record.
 */
package gmcc.g5.retrofit.entity.personal;

/**
 * 收藏记录
 */
public class CollectEntity {
    // 内容ID
    public String contentId;
    // 内容名称
    public String name;
    // 收藏时间
    public String collectTime;
    // 编辑模式下是否选中(本地状态，不来自服务器)
    public transient boolean isSelected;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
