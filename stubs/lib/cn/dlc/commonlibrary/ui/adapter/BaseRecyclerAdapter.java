/*
 * Stand-in for cn.dlc.commonlibrary's BaseRecyclerAdapter, which is not served: a RecyclerView
 * adapter that inflates getItemLayoutId(viewType) into a CommonHolder with view look-up helpers.
 * Subclasses keep their own data and implement onBindViewHolder(CommonHolder, int) and getItemCount().
 */
package cn.dlc.commonlibrary.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    public abstract int getItemLayoutId(int viewType);

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return new CommonHolder(itemView);
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {

        public CommonHolder(View itemView) {
            super(itemView);
        }

        public void setText(int id, CharSequence text) {
            getText(id).setText(text);
        }

        public TextView getText(int id) {
            return itemView.findViewById(id);
        }

        public ImageView getImage(int id) {
            return itemView.findViewById(id);
        }
    }
}
