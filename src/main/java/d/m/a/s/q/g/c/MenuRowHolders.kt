/*
 * Holds the view holders of the menu item form's rows; each casts its bound MenuRow to its own
 * subtype, so binding a row of another type throws ClassCastException. Listeners that need no row
 * are set once in init, while those capturing a row's id or quantity are rebuilt on every bind.
 */
package d.m.a.s.q.g.c

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ixletra.menuitem.MenuItemAction
import app.ixletra.menuitem.MenuRow
import app.resources.strings.R
import com.rewards.app.ui.screen.common.list.ViewHolderBase

/** The events of the menu item form's rows. */
private typealias Sender = Function1<MenuItemAction, Unit>

/** The item's image, description (with the options chosen) and calories. */
internal class BannerHolder(parent: ViewGroup, sender: Sender) :
    ViewHolderBase<MenuRow, MenuItemAction>(parent, R.layout.levelup_order_ahead_menu_item_image, sender) {

    // The !! makes a layout missing this id fail when the holder is made rather than at bind.
    private val description: TextView = itemView.findViewById(R.id.levelup_order_ahead_menu_item_image_description)!!
    private val calories: TextView = itemView.findViewById(R.id.levelup_order_ahead_menu_item_image_calories)!!

    override fun bind(item: MenuRow) {
        val banner = item as MenuRow.Banner
        description.text = banner.description
        calories.text = banner.calories
    }
}

/** An option group's name and rules; an incomplete choice shows in the error colors. */
internal class GroupHeaderHolder(parent: ViewGroup, sender: Sender) :
    ViewHolderBase<MenuRow, MenuItemAction>(parent, R.layout.levelup_order_ahead_option_group, sender) {

    private val name: TextView = itemView.findViewById(R.id.levelup_order_ahead_option_group_name)!!
    private val subtitle: TextView = itemView.findViewById(R.id.levelup_order_ahead_option_group_subtitle)!!
    private val content: View = itemView.findViewById(R.id.levelup_order_ahead_option_group_content)!!
    /**
     * The layout's original colors are kept before any bind changes them, so a recycled holder
     * that last showed an error can be reset to them.
     */
    private val defaultNameColors = name.textColors
    private val defaultSubtitleColors = subtitle.textColors

    override fun bind(item: MenuRow) {
        val header = item as MenuRow.GroupHeader
        val appearance = header.appearance
        name.text = header.name
        // For example title "Choose 2" and subtitle "required" show as "Choose 2 · required"; an
        // empty subtitle shows the title alone.
        subtitle.text = if (header.subtitle.isEmpty()) header.title else "${header.title} · ${header.subtitle}"
        content.setBackgroundResource(appearance.backgroundResourceId)
        // A zero color resource id means the appearance sets no colors, so the saved defaults are
        // restored; any other value is taken as a color resource for both lines.
        if (appearance.nameColor != 0) {
            name.setTextColor(ContextCompat.getColor(itemView.context, appearance.nameColor))
            subtitle.setTextColor(ContextCompat.getColor(itemView.context, appearance.subtitleColor))
        } else {
            name.setTextColor(defaultNameColors)
            subtitle.setTextColor(defaultSubtitleColors)
        }
    }
}

/** An option chosen by a tap: a radio button (select-one groups) or a check box. */
internal class OptionHolder private constructor(parent: ViewGroup, layout: Int, buttonId: Int, sender: Sender) :
    ViewHolderBase<MenuRow, MenuItemAction>(parent, layout, sender) {

    private val button: CompoundButton = itemView.findViewById(buttonId)!!
    private val name: TextView = itemView.findViewById(R.id.levelup_order_ahead_option_name)!!
    private val price: TextView = itemView.findViewById(R.id.levelup_order_ahead_option_price)!!

    override fun bind(item: MenuRow) {
        val option = item as MenuRow.OptionField
        name.text = option.name
        // A price of zero or less shows nothing instead of a zero amount.
        price.text = if (option.price.value > 0) option.price.display else ""
        button.isChecked = option.quantity > 0
        // The listener is rebuilt each bind because it captures this row's id and quantity; a tap
        // asks to select when the quantity is 0 and to deselect otherwise, e.g. quantity 2 sends
        // false.
        val tap = View.OnClickListener {
            eventSender.invoke(MenuItemAction.OptionChanged(option.id, option.quantity == 0))
        }
        itemView.setOnClickListener(tap)
        // Taps on the button itself would not reach itemView's listener, so the button gets the
        // same one.
        button.setOnClickListener(tap)
    }

    /**
     * single and multiple differ only in the layout and the id of the compound button inside it: a
     * radio button or a check box.
     */
    companion object {
        fun single(parent: ViewGroup, sender: Sender) = OptionHolder(parent,
            R.layout.levelup_order_ahead_option_single_item, R.id.levelup_order_ahead_option_radio_button, sender)

        fun multiple(parent: ViewGroup, sender: Sender) = OptionHolder(parent,
            R.layout.levelup_order_ahead_option_multiple_item, R.id.levelup_order_ahead_option_check_box, sender)
    }
}

/** The item's quantity with buttons to add and remove one. */
internal class CounterHolder(parent: ViewGroup, sender: Sender) :
    ViewHolderBase<MenuRow, MenuItemAction>(parent, R.layout.levelup_order_ahead_menu_item_detail_quantity, sender) {

    private val quantity: TextView = itemView.findViewById(R.id.levelup_order_ahead_menu_item_detail_quantity_text)!!

    /**
     * These capture no row, so they are set once; each tap sends a delta of +1 or -1, not a new
     * total.
     */
    init {
        itemView.findViewById<View>(R.id.levelup_order_ahead_menu_item_detail_quantity_add)!!
            .setOnClickListener { eventSender.invoke(MenuItemAction.QuantityChanged(1)) }
        itemView.findViewById<View>(R.id.levelup_order_ahead_menu_item_detail_quantity_remove)!!
            .setOnClickListener { eventSender.invoke(MenuItemAction.QuantityChanged(-1)) }
    }

    override fun bind(item: MenuRow) {
        quantity.text = (item as MenuRow.Counter).quantity.toString()
    }
}

/** The special instructions field; each edit goes to the form. */
internal class InstructionsHolder(parent: ViewGroup, sender: Sender) :
    ViewHolderBase<MenuRow, MenuItemAction>(parent, R.layout.levelup_order_ahead_special_instructions, sender) {

    private val field: EditText = itemView.findViewById(R.id.levelup_order_ahead_menu_item_special_instructions)!!

    init {
        // The watcher is added once and also fires for setText in bind, so a bind that changes the
        // text sends that text back as an InstructionsChanged event.
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                eventSender.invoke(MenuItemAction.InstructionsChanged(s?.toString() ?: ""))
            }
        })
    }

    override fun bind(item: MenuRow) {
        val text = (item as MenuRow.Instructions).text
        // The field already shows what was typed; setting it again would move the cursor.
        if (field.text.toString() != text) {
            field.setText(text)
        }
    }
}
