/*
 * Fetches the stamp cards with RewardsAsyncTask for the preferred store and user token, and turns
 * the response into campaign rows with RewardsHelper. It then shows one of three states: loading,
 * empty or the list. The fragment acts as the adapter's reserve listener, so a reservation or
 * cancellation calls loadRewards again, which shows the loading area while the new fetch runs.
 */
package io.jalrivik.basic.fragment.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.rewards.ListItemCallback;
import io.jalrivik.basic.adapter.rewards.RewardsViewPagerListAdapter;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.rewards.RewardsAsyncTask;
import io.jalrivik.basic.databinding.MyRewardsMainViewBinding;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.RewardsViewPagerListView;

/**
 * The user's stamp cards, one row of cards per campaign; a redeemable card can be reserved as a
 * free cart line and the reservation cancelled again. The cards are fetched again after each.
 */
public class MyRewardsFragment extends Fragment implements ListItemCallback.StampCardReserveListener {

    private MyRewardsMainViewBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding holds every view this fragment touches, so it must exist before loadRewards
        // runs.
        binding = DataBindingUtil.inflate(inflater, R.layout.my_rewards_main_view, container, false);
        binding.rewardsViewpagerRecylerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadRewards();
        return binding.getRoot();
    }

    private void loadRewards() {
        // Every load, including the reload after a reservation, shows the loading area first;
        // showRewards hides it again.
        binding.fetchingRewardsLayout.setVisibility(View.VISIBLE);
        new RewardsAsyncTask(getActivity(),
                ContextHelper.getBusinessPreferredStore(getActivity()),
                ContextHelper.getUserToken(getActivity()),
                new AsyncTaskCallBack() {
                    @Override
                    public void onTaskCompleted(Object result) {
                        // The task can finish after the fragment has left its activity; there is
                        // then no context for RewardsHelper or the views, so the result is
                        // dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Any other result, including null, is treated as an error.
                        if (result instanceof RewardsResponse) {
                            showRewards(new RewardsHelper(getActivity())
                                    .prepRewardsResponseForViewPagerList((RewardsResponse) result));
                        } else {
                            // the loading area turns into the error message
                            binding.progressCircle.setVisibility(View.GONE);
                            binding.messageImage.setVisibility(View.VISIBLE);
                            binding.messageMainText.setText(R.string.rewards_error_main_text);
                            binding.messageSubText.setText(R.string.rewards_error_sub_text);
                        }
                    }
                }).execute("");
    }

    private void showRewards(RewardsViewPagerListView rewardsViewPagerListView) {
        binding.fetchingRewardsLayout.setVisibility(View.GONE);
        // A response with no campaigns shows the empty layout instead of an empty list.
        if (rewardsViewPagerListView.getCampaignViews().isEmpty()) {
            binding.contentLayout.setVisibility(View.GONE);
            binding.emptyRewardsLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emptyRewardsLayout.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.VISIBLE);
            // A fresh adapter is made for each load, with the business currency symbol and this
            // fragment as the reserve listener.
            binding.rewardsViewpagerRecylerView.setAdapter(new RewardsViewPagerListAdapter(rewardsViewPagerListView,
                    getActivity(), ContextHelper.getBusinessCurrencySymbol(getActivity()), this));
        }
    }

    @Override
    public void onStampCardReservedOrCancelled() {
        // Ignored when detached, since loadRewards needs the activity for the store, the token and
        // the task.
        if (getActivity() != null) {
            loadRewards();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.my_rewards_screen_title);
    }
}
