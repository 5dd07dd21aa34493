/*
 * Bridge action 18 shows the update dialog through FragmentBus and replies with code 0 and no
 * data, a reply built by the error helper.
 */
package gmcc.vod.sdk;

public class UpdateDialogHandler extends JsApiHandler {
    // 检查更新原生能力接口id
    @Override
    public int getId() {
        return 18;
    }

    @Override
    public String getActionName() {
        return "showUpdateDialogForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        FragmentBus.showUpdateDialog();
        return error(ErrorCode.SUCCESS_CODE,ErrorCode.SUCCESS_MESSAGE) ;
    }
}
