/*
 * Submit handler for a stock code field that caps the field at six characters, passes any
 * non-empty entry to the block's handleInput and clears the shared search text. An entry of 000000
 * keeps the dialog open and shows a long toast; any other entry closes and forgets the search
 * dialog.
 */
package cn.galvizo.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.galvizo.pad.CStock;

final class CodeSubmitClickListener implements View.OnClickListener {
    final CBlock block;
    private final EditText input;

    CodeSubmitClickListener(CBlock block, EditText text) {
        this.block = block;
        this.input = text;
    }

    public final void onClick(View view) {
    	this.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        String str = this.input.getText().toString();
        // Cut here as well, because a new filter limits only later edits: 12345678 becomes 123456.
        if (str.length() > 6) {
            str = str.substring(0, 6);
        }
        if (str != null && str.length() > 0) {
        	this.block.handleInput(str);
        }
        CBlock.searchInput = "";
        if (str.equals("000000")) {
            Toast.makeText(this.block.getContext(), "匹配不成功请重新输入。", (int) 1).show();
        } else {
        	if (this.block.searchDialog != null) {
        		this.block.searchDialog.dismiss();
        		this.input.setText("");
        		this.block.searchDialog = null;
        	
        	}
        }
    }
}
