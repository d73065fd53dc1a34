/*
 * Keeps a list of game entries for a vertical RecyclerView and tracks which entry was last tapped.
 * showPokerMaxMenu and setGopherTip both go through setItem, which adds or updates an entry by id
 * when show is true and removes it when false. setPokerMaxTip only changes the text of an entry
 * that already exists. The adapter builds a PokerMaxMenuView for id "1" and a GameMenuView for any
 * other id. A tap on either records the selection and asks the game menu to open that game; a
 * close goes back through setItem to drop the entry.
 */
package com.weltatix.libbase.managers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatix.libbase.R;
import com.weltatix.libbase.units.LiveGameMenu;
import com.weltatix.libbase.views.GameMenuView;
import com.weltatix.libbase.views.poker_max.PokerMaxMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's game menu: one entry per game ("1" poker max, "2" gopher). Tapping an entry selects
 * it and opens its game through the menu unit; closing an entry removes it.
 */
public class RoomMenuManager {
    private static final String ID_POKER_MAX = "1";
    private final Activity activity;
    private final LiveGameMenu<?> gameMenu;
    private final List<MenuItem> items = new ArrayList<>();
    private final MenuAdapter adapter = new MenuAdapter();
    /**
     * Id of the last tapped entry, or null before any tap; removing that entry does not clear it.
     */
    private String selectedId;

    public RoomMenuManager(Activity activity, LiveGameMenu<?> gameMenu, RecyclerView menuList) {
        this.activity = activity;
        this.gameMenu = gameMenu;
        // With a null list no adapter is attached, but entries are still tracked and changed.
        if (menuList != null) {
            menuList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            menuList.setAdapter(adapter);
        }
    }

    public void showPokerMaxMenu(String icon, boolean show) {
        setItem(ID_POKER_MAX, icon, show);
    }

    /**
     * Any id is accepted; only "1" gets the poker max view, so an id of "1" here would share that
     * entry.
     */
    public void setGopherTip(String id, String icon, boolean show) {
        setItem(id, icon, show);
    }

    /**
     * Without a poker max entry the tip is dropped, not kept for later, so showPokerMaxMenu has to
     * run first.
     */
    public void setPokerMaxTip(String tip) {
        MenuItem item = find(ID_POKER_MAX);
        if (item != null) {
            item.tip = tip;
            adapter.notifyItemChanged(items.indexOf(item));
        }
    }

    private MenuItem find(String id) {
        for (MenuItem item : items) {
            // Ids are unique in the list because setItem reuses a found entry instead of adding a
            // second one.
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private void setItem(String id, String icon, boolean show) {
        MenuItem item = find(id);
        // Hiding an id that is not listed does nothing and skips the refresh.
        if (!show) {
            if (item != null) {
                items.remove(item);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        // New entries are appended, so the list keeps the order in which entries were first shown.
        if (item == null) {
            item = new MenuItem(id);
            items.add(item);
        }
        // Showing an entry that already exists keeps its position and tip and replaces only the
        // icon.
        item.icon = icon;
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(MenuItem item) {
        selectedId = item.id;
        adapter.notifyDataSetChanged();
        // The selection and its checked state are updated even when the game is not opened, for
        // example while the activity is finishing.
        if (gameMenu != null && !activity.isFinishing()) {
            gameMenu.showGame(item.id);
        }
    }

    private static class MenuItem {
        final String id;
        String icon;
        String tip;

        MenuItem(String id) {
            this.id = id;
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Type 1 is the poker max view and type 2 every other entry, and onCreateViewHolder
            // builds views by this number.
            return ID_POKER_MAX.equals(items.get(position).id) ? 1 : 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == 1 ? new PokerMaxMenuView(parent.getContext()) : new GameMenuView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MenuItem item = items.get(position);
            if (holder.itemView instanceof PokerMaxMenuView) {
                PokerMaxMenuView view = (PokerMaxMenuView) holder.itemView;
                view.setImageTip(item.icon, R.drawable.ic_game_poker_max);
                view.setStatus(item.tip);
                // Only the poker max view shows the checked state; the other view type gets no
                // setChecked call.
                view.setChecked(item.id.equals(selectedId));
                view.setCallBack(new PokerMaxMenuView.PokerTipCallBack() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(item);
                    }

                    @Override
                    public void onClose(View v) {
                        // Passing false removes the entry; the icon argument has no effect on that
                        // path.
                        setItem(item.id, item.icon, false);
                    }
                });
            } else {
                GameMenuView view = (GameMenuView) holder.itemView;
                view.setImageTip(item.icon, R.drawable.ic_head_loading);
                view.setStatus(item.tip);
                view.setCallBack(new GameMenuView.PokerTipCallBack() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(item);
                    }

                    @Override
                    public void onClose(View v) {
                        setItem(item.id, item.icon, false);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
