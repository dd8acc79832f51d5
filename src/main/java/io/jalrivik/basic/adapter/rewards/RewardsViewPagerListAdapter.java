/*
 * Shows one row per campaign view, and each row holds a ViewPager of stamp cards with a depth page
 * transformer. Each bind gives the pager a new StampCardViewPagerAdapter. It also restores, from
 * mViewPageStates, the page the row showed when its holder was last recycled. The stamp card
 * reserve listener is passed through to every pager adapter.
 */
package io.jalrivik.basic.adapter.rewards;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.helper.dao.RewardsViewPagerListView;
import io.jalrivik.basic.util.helper.dao.rewards.CampaignViewSwiper;
import io.jalrivik.basic.util.widget.DepthPageTransformer;

import java.util.HashMap;

public class RewardsViewPagerListAdapter extends RecyclerView.Adapter<RewardsViewPagerListAdapter.RewardsViewPagerViewHolder> {

    private static final String TAG = "RewardsViewPagerListAdapter";
    /**
     * Maps an adapter position to the page its pager showed when recycled. Entries are only added
     * or overwritten, never removed.
     */
    private HashMap<Integer, Integer> mViewPageStates = new HashMap<>();
    RewardsViewPagerListView rewardsViewPagerListView;
    Context context;
    private String businessCurrency;
    private ListItemCallback.StampCardReserveListener stampCardReserveListener;

    public RewardsViewPagerListAdapter(RewardsViewPagerListView rewardsViewPagerListView,
                                       Context context,
                                       String businessCurrency,
                                       ListItemCallback.StampCardReserveListener stampCardReserveListener){
        this.rewardsViewPagerListView = rewardsViewPagerListView;
        this.context = context;
        this.businessCurrency = businessCurrency;
        this.stampCardReserveListener = stampCardReserveListener;
    }
    @Override
    public RewardsViewPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_rewards_list_view_item, null);
        return new RewardsViewPagerViewHolder(view);
    }

    @Override
    public void onViewRecycled(RewardsViewPagerViewHolder holder) {
        // Saved before the holder is reused. For example, if the row at position 3 is on page 2
        // when recycled, the map gets 3 to 2, and the next bind of position 3 returns its pager to
        // page 2.
        mViewPageStates.put(holder.getAdapterPosition(), holder.rewardCardViewPager.getCurrentItem());
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RewardsViewPagerViewHolder holder, int position) {
        setupViewPager(rewardsViewPagerListView.getCampaignViews().get(position), holder, position);
    }

    private void setupViewPager(CampaignViewSwiper campaignViewSwiper, RewardsViewPagerViewHolder holder, int position) {

        // A new pager adapter is built on every bind, so the pages always come from the current
        // campaign view.
        StampCardViewPagerAdapter stampCardViewPagerAdapter = new StampCardViewPagerAdapter(stampCardReserveListener, campaignViewSwiper.getStampCardViews(), context, businessCurrency);
        holder.rewardCardViewPager.setPageTransformer(true, new DepthPageTransformer());
        holder.rewardCardViewPager.setAdapter(stampCardViewPagerAdapter);

        // The tab indicator is linked only when there are two or more pages.
        if (stampCardViewPagerAdapter.getCount() > 1)
            holder.indicator.setupWithViewPager(holder.rewardCardViewPager, true);

        // Restored after setAdapter, because the pager needs its pages before a current item can
        // be set.
        if(mViewPageStates.containsKey(position)){
            holder.rewardCardViewPager.setCurrentItem(mViewPageStates.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return rewardsViewPagerListView.getCampaignViews().size();
    }

    public class RewardsViewPagerViewHolder extends RecyclerView.ViewHolder{

        ViewPager rewardCardViewPager;
        TabLayout indicator;

        public RewardsViewPagerViewHolder(View view){
            super(view);
            rewardCardViewPager = (ViewPager)view.findViewById(R.id.rewardsStatCardViewPager);
            indicator = (TabLayout) view.findViewById(R.id.indicator);
        }
    }
}
