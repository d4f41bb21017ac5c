/*
 * Binds push-message records to item_message rows with title, content and time, in the order of
 * the list it is given. getView reuses the ViewHolder kept in each row's tag, so a recycled row
 * only has its three texts replaced.
 */
package com.mitenor.employee.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.employee.R;
import com.mitenor.employee.bean.MessageResult;

import java.util.List;

/**
 * 推送消息列表：标题、内容和时间，按调用方给的顺序（最新在前）。
 */
public class MessageAdapter extends BaseAdapter {

    private List<MessageResult> mDataList;
    private Context context;

    public MessageAdapter(Context context, List<MessageResult> mDataList) {
        this.mDataList = mDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it directly; an empty list gives
        // zero rows.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot and not the message when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied when it is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind; leaving one out would let a recycled row keep an
        // older message's value.
        holder.tv_message_title.setText(mDataList.get(position).getTitle());
        holder.tv_message_content.setText(mDataList.get(position).getContent());
        holder.tv_message_time.setText(mDataList.get(position).getMessageTime());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_message_title;
        TextView tv_message_content;
        TextView tv_message_time;
    }
}
