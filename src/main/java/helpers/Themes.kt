package helpers

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.lorvenex.banglavoicetotext.MainActivity

class ThemeItem(val name: String, val number: Int, val previewDrawable: Int, val index: Int)

class ThemeAdapter(ctx: Context, resource: Int, items: List<ThemeItem>) : ArrayAdapter<ThemeItem>(ctx, resource, items) {
    var activity: MainActivity? = null
    var selectedTheme = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        val cell = TextView(context)
        cell.gravity = Gravity.CENTER
        cell.text = if (item.index == selectedTheme) "✓ ${item.name}" else item.name
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.previewDrawable, 0, 0)
        cell.setOnClickListener {
            activity!!.themeIndex = item.index
            activity!!.savePreferences()
            activity!!.recreate()
        }
        return cell
    }
}

class ThemesFabClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View) = activity.openThemes()
}

class ExitConfirmListener(val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = activity.finish()
}

class ExitCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
