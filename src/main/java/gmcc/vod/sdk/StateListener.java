/*
 * Callbacks for a start, progress, finish and stop lifecycle, plus item selection, item change and
 * range change.
 */
package gmcc.vod.sdk;

public interface StateListener {
    public void onStart();
    public void onProgress(int progress);
    public void onSelected(int position);
    public void onFinish();
    public void onStop();
    public void onItemChanged(int position);
    public void onRangeChanged(int start, int end);
}
