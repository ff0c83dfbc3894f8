/*
 * Configures the text-design tool: the available designs, the default design and text color, and
 * the quick options. The constructor fills the design list with three items, each a layout id with
 * a name string. getQuickOptionList builds the option buttons keyed by the panel's option
 * constants.
 */
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Color;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption;
import ly.img.android.pesdk.ui.panels.item.TextDesignItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.ui.text_design.R;
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList;

public class UiConfigTextDesign extends Settings {
    /**
     * The list type adds findById for lookup by id.
     */
    private final DataSourceIdItemList<TextDesignItem> textDesignList = new DataSourceIdItemList<>();

    public UiConfigTextDesign() {
        textDesignList.add(new TextDesignItem("imgly_text_design_blocks", R.string.imgly_text_design_name_blocks));
        textDesignList.add(new TextDesignItem("imgly_text_design_ribbon", R.string.imgly_text_design_name_ribbon));
        textDesignList.add(new TextDesignItem("imgly_text_design_stamp", R.string.imgly_text_design_name_stamp));
    }

    /**
     * AssetConfig reads this list once on bind, so designs added afterwards get no TextDesign
     * there.
     */
    public DataSourceIdItemList<TextDesignItem> getTextDesignList() {
        return textDesignList;
    }

    public String getDefaultLayout() {
        // The first entry, imgly_text_design_blocks with the constructor's items; an emptied list
        // makes get(0) throw.
        return textDesignList.get(0).getId();
    }

    public int getDefaultTextColor() {
        return Color.WHITE;
    }

    /**
     * @return new items, so that each panel keeps its own toggle states.
     */
    public ArrayList<OptionItem> getQuickOptionList() {
        ArrayList<OptionItem> options = new ArrayList<>();
        // Invert's highlight shows the inverted state; to-front, undo and redo are ToggleOptions
        // that can be greyed; delete and add are plain OptionItems.
        options.add(new TextDesignInvertOption(TextDesignOptionToolPanel.OPTION_INVERT, R.string.imgly_text_design_option_invert));
        options.add(new ToggleOption(TextDesignOptionToolPanel.OPTION_TO_FRONT, R.string.imgly_text_design_option_to_front));
        options.add(new OptionItem(TextDesignOptionToolPanel.OPTION_DELETE, R.string.imgly_text_design_option_delete));
        options.add(new ToggleOption(TextDesignOptionToolPanel.OPTION_UNDO, R.string.imgly_text_design_option_undo));
        options.add(new ToggleOption(TextDesignOptionToolPanel.OPTION_REDO, R.string.imgly_text_design_option_redo));
        options.add(new OptionItem(TextDesignOptionToolPanel.OPTION_ADD, R.string.imgly_text_design_option_add));
        return options;
    }
}
