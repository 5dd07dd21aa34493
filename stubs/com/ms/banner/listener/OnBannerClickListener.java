// Stand-in for com.ms.banner (com.ms.banner.listener.OnBannerClickListener): told which banner page was tapped.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
