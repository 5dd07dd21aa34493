/*
 * Bridge action 8 asks the injected EventSink to open the requested scheme from the current
 * activity. Nothing happens without a launcher or an AppCompatActivity. execute returns null, so
 * the page never gets a reply.
 */
package gmcc.vod.sdk;

public class LaunchSchemeHandler extends JsApiHandler {
    private EventSink launcher;

    public LaunchSchemeHandler() {
    }

    public void setLauncher(EventSink launcher) {
        this.launcher = launcher;
    }

    // 唤起scheme能力接口id
    @Override
    public int getId() {
        return 8;
    }

    @Override
    public String getActionName() {
        return "launchSchemeFoG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        if (this.launcher != null && this.getActivity() != null) {
            LaunchParams launchParams = gson.fromJson(json, LaunchParams.class);
            this.launcher.launch(this.getActivity(), launchParams.scheme);
        }

        return null;
    }
}
