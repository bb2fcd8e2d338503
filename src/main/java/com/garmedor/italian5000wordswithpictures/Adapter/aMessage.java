/*
 * Keeps a list of chat messages in step with a database reference and shows them in a ListView.
 * The constructor attaches a child listener to the reference. Each added child is turned into a
 * cChatMessage, appended to models, and the list is redrawn. getCount, getItem and getView all
 * read that same list, and subclasses fill each row through populateView.
 */
package com.garmedor.italian5000wordswithpictures.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmedor.italian5000wordswithpictures.Class.cChatMessage;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over the children of a database reference, in the order they were pushed. It
 * follows the reference and updates when a child is added.
 */
public abstract class aMessage extends BaseAdapter {

    private final Activity activity;
    private final int layout;
    private final List<cChatMessage> models = new ArrayList<>();

    public aMessage(Activity activity, final Class<cChatMessage> modelClass, int layout, DatabaseReference ref) {
        this.activity = activity;
        this.layout = layout;
        ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // getValue maps the child's fields onto a new modelClass object, which is why
                // cChatMessage keeps a no-argument constructor.
                models.add(snapshot.getValue(modelClass));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the item view v with the model at the given position.
     */
    protected abstract void populateView(View v, cChatMessage model, int position);

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public cChatMessage getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, and it stays stable because models only grows at its end.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(layout, parent, false);
        populateView(view, getItem(position), position);
        return view;
    }
}
