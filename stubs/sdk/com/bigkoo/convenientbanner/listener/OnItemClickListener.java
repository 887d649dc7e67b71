// Stand-in for bigkoo ConvenientBanner (not the real library): told which page was tapped.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
