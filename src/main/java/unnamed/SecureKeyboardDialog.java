/*
 * Shows a half-screen on-screen keyboard dialog that collects text for one login EditText and
 * writes it back when confirmed. setEditText must be called before the first show, because
 * onCreate reads the source field's id to choose a title, a length limit and the starting text,
 * and show applies the source's saved input type. onCreate opens the number page, whose ten digit
 * keys are placed in a random order drawn from SecureRandom. The tab and switch keys in onClick
 * inflate the number, letter or symbol page into one container and rewire its keys. Character keys
 * go through onClick to insertChar while onTouch shows an enlarged preview; ok or done copies the
 * text into the source, and close discards it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements both listener interfaces so that one onClick and one onTouch serve every key on every
 * page; views are told apart by object identity or by id.
 */
public final class SecureKeyboardDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
   private Context context;
   private ImageButton closeButton;
   private LinearLayout keyboardContainer;
   private Button symbolTab;
   private Button numberTab;
   private Button letterTab;
   private ImageButton upperCaseButton;
   private ImageButton lowerCaseButton;
   private Button clearButton;
   private Button symbolButton;
   private Button numberPadButtonAlt;
   private Button symbolButtonAlt;
   private Button numberPadButton;
   private Button doneButton;
   private ImageButton backspaceButton;
   private Button okButton;
   /**
    * Sixteen symbol keys that live on the number page, separate from the symbol page's keys.
    */
   private Button[] symbolButtons;
   private View numberLayout;
   /**
    * Slot i is the key that displays digitOrder[i], so a key's position and its digit are
    * decoupled.
    */
   private Button[] digitButtons;
   private Button[] letterButtons;
   private View letterLayout;
   private View symbolLayout;
   /**
    * Field inside the dialog that holds the typed text; the close and done paths set it to null
    * after emptying it.
    */
   private EditText displayEdit;
   /**
    * Caller's field, set by setEditText; its id selects the title and the length limit, and it
    * receives the text on ok or done.
    */
   private EditText sourceEdit;
   /**
    * Permutation of 0 to 9, shuffled in place by each setupNumberLayout call, so each shuffle
    * starts from the order left by the previous one.
    */
   private int[] digitOrder = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
   /**
    * Most recent key preview; each press replaces the reference, and a release dismisses only the
    * one held here.
    */
   private PopupWindow previewPopup;
   /**
    * Holds the number, letter and symbol tab keys in that order; onCreate rebuilds it, and onClick
    * uses it to highlight the pressed tab.
    */
   private ArrayList tabButtons = new ArrayList();
   private WindowManager windowManager;
   private View popupAnchor;
   private int screenHeight;
   private int screenWidth;
   /**
    * Set to true each time the letter tab opens and flipped by either case key, then passed to
    * setupLetterLayout.
    */
   private boolean uppercase;
   /**
    * Input type of the source field when setEditText ran; show applies it to the display field,
    * and done restores it on the source before writing.
    */
   private int originalInputType;
   /**
    * Text size for the keys and the display, applied only when it is positive; at zero the
    * layout's own sizes stay.
    */
   private int textSize;
   private String title;
   private TextView titleView;

   /**
    * Stores the context and window manager; every view is looked up later, in onCreate.
    */
   public SecureKeyboardDialog(Context context) {
      super(context, R.style.SecureKeyboardDialogTheme);
      this.windowManager = (WindowManager)context.getSystemService("window");
      this.context = context;
   }

   /**
    * Wires the number page: backspace, done, clear, the two switch-to-symbol keys, ten digit keys
    * in a shuffled order and sixteen symbol keys. It does nothing if numberLayout is null, so each
    * caller inflates the page first.
    */
   private void setupNumberLayout() {
      if(this.numberLayout != null) {
         // backspaceButton, doneButton and clearButton are shared fields that every page's setup
         // overwrites, so they point at the keys of the page set up last. Backspace and clear are
         // later matched by id, and done by identity.
         this.backspaceButton = (ImageButton)this.numberLayout.findViewById(R.id.kb_backspace);
         this.backspaceButton.setOnClickListener(this);
         this.backspaceButton.setOnTouchListener(this);
         this.doneButton = (Button)this.numberLayout.findViewById(R.id.kb_done);
         this.doneButton.setOnClickListener(this);
         this.clearButton = (Button)this.numberLayout.findViewById(R.id.kb_clear);
         this.clearButton.setOnClickListener(this);
         this.symbolButton = (Button)this.numberLayout.findViewById(R.id.kb_number_to_symbol);
         this.symbolButton.setOnClickListener(this);
         this.symbolButtonAlt = (Button)this.numberLayout.findViewById(R.id.kb_number_to_symbol_alt);
         this.symbolButtonAlt.setOnClickListener(this);
         this.digitButtons = new Button[10];
         Button button = (Button)this.numberLayout.findViewById(R.id.kb_digit_0);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[0] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_1);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[1] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_2);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[2] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_3);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[3] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_4);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[4] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_5);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[5] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_6);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[6] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_7);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[7] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_8);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[8] = button;
         button = (Button)this.numberLayout.findViewById(R.id.kb_digit_9);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.digitButtons[9] = button;

         int index;
         for(index = 0; index < this.digitButtons.length; ++index) {
            Button digitButton = this.digitButtons[index];
            this.styleKeyButton(digitButton);
         }

         // shuffle the digit keys by sorting them along random keys drawn from [low, high]
         int low = this.digitOrder.length * this.digitOrder.length * this.digitOrder.length - 0;
         int high;
         // With ten digits, low starts at 1000, so this branch sets low = 1 and high = 1000. Only
         // an empty array would take the other branch and give the range 0 to 1.
         if(low <= 0) {
            high = 1;
         } else {
            high = low;
            low = 1;
         }

         Random random = new SecureRandom();
         int[] sortKeys = new int[this.digitOrder.length];

         for(index = 0; index < this.digitOrder.length; ++index) {
            // nextDouble lies in [0, 1). Multiplying by 1000, truncating and adding 1 gives an int
            // from 1 to 1000; for example, 0.4567 gives 456 + 1 = 457.
            sortKeys[index] = (int)(random.nextDouble() * (double)(Math.abs(high - low) + 1)) + low;
         }

         // Bubble sort on the random keys that swaps digitOrder in step, so the digits end up
         // ordered by their keys. Equal keys are never swapped, so tied digits keep their current
         // relative order.
         for(index = this.digitOrder.length - 1; index > 0; --index) {
            for(int position = 0; position < index; ++position) {
               if(sortKeys[position] > sortKeys[position + 1]) {
                  int swap = this.digitOrder[position];
                  this.digitOrder[position] = this.digitOrder[position + 1];
                  this.digitOrder[position + 1] = swap;
                  swap = sortKeys[position];
                  sortKeys[position] = sortKeys[position + 1];
                  sortKeys[position + 1] = swap;
               }
            }
         }

         // Button i shows digitOrder[i], so the visible arrangement changes each time the page is
         // set up; onClick types whatever label a key carries.
         if(this.digitOrder != null && this.digitOrder.length == 10) {
            for(index = 0; index < this.digitOrder.length; ++index) {
               this.digitButtons[index].setText("" + this.digitOrder[index]);
            }
         }

         // These keys are labeled by index from the symbols array below, so the ids and the array
         // must stay the same length.
         this.symbolButtons = new Button[16];
         this.symbolButtons[0] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_00);
         this.symbolButtons[1] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_01);
         this.symbolButtons[2] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_02);
         this.symbolButtons[3] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_03);
         this.symbolButtons[4] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_04);
         this.symbolButtons[5] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_05);
         this.symbolButtons[6] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_06);
         this.symbolButtons[7] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_07);
         this.symbolButtons[8] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_08);
         this.symbolButtons[9] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_09);
         this.symbolButtons[10] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_10);
         this.symbolButtons[11] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_11);
         this.symbolButtons[12] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_12);
         this.symbolButtons[13] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_13);
         this.symbolButtons[14] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_14);
         this.symbolButtons[15] = (Button)this.numberLayout.findViewById(R.id.kb_num_symbol_15);
         String[] symbols = new String[]{"-", "/", ":", ";", "(", ")", "$", "&", "@", ".", ",", "?", "!", "\'", "\"", "*"};

         for(index = 0; index < symbols.length; ++index) {
            Button symbolKey = this.symbolButtons[index];
            symbolKey.setOnClickListener(this);
            symbolKey.setOnTouchListener(this);
            symbolKey.setText(symbols[index]);
         }
      }

   }

   /**
    * Edits the display field at its current selection. Any character other than 8 (backspace)
    * replaces the selection and leaves the caret after it. Backspace removes the selection, or the
    * character before the caret when nothing is selected. onClick calls this for character keys
    * and for the backspace key.
    */
   private void insertChar(char ch) {
      // The two selection ends are read and then reordered so that selectionStart <= selectionEnd,
      // because a selection can run backwards.
      int selectionEnd = this.displayEdit.getSelectionStart();
      int selectionOther = this.displayEdit.getSelectionEnd();
      int selectionStart;
      if(selectionEnd > selectionOther) {
         selectionStart = selectionOther;
      } else {
         selectionStart = selectionEnd;
         selectionEnd = selectionOther;
      }

      Editable text = this.displayEdit.getText();
      if(ch != 8) {
         // Example: text "ab", caret at 1, key 'x': replace(1, 1, "x") gives "axb", and the caret
         // moves to 2.
         text.replace(selectionStart, selectionEnd, String.valueOf(ch), 0, 1);
         selectionStart++;
      } else {
         // Example: text "abc", caret at 2, nothing selected: deleteStart becomes 1, delete(1, 2)
         // leaves "ac", and the caret goes to 1. With 0 to 2 selected, that whole range is removed
         // instead.
         int deleteStart = selectionStart;
         if(selectionStart == selectionEnd) {
            deleteStart = selectionStart;
            if(selectionStart > 0) {
               deleteStart = selectionStart - 1;
            }
         }

         // Both values are non-negative, so the sum is 0 only when the caret is at position 0 with
         // nothing selected, and then there is nothing to delete.
         if(deleteStart + selectionEnd == 0) {
            return;
         }

         text.delete(deleteStart, selectionEnd);
        selectionStart = deleteStart;
      }

      this.displayEdit.setSelection(selectionStart);
   }

   /**
    * Sets the text to -16777216, which is 0xFF000000, opaque black (Color.BLACK), and applies
    * textSize only when it is positive.
    */
   private void styleKeyButton(Button button) {
      button.setTextColor(-16777216);
      if(this.textSize > 0) {
         button.setTextSize((float)this.textSize);
      }
   }

   /**
    * Wires the letter page and its two case keys, and labels its 26 keys. The argument is passed
    * straight from the uppercase field, so true gives lowercase labels here.
    */
   private void setupLetterLayout(boolean lowercase) {
      // A case toggle reruns this method on the letter page already on screen, which rewires the
      // same views and relabels them without inflating a new page.
      if(this.letterLayout != null) {
         this.backspaceButton = (ImageButton)this.letterLayout.findViewById(R.id.kb_backspace);
         this.backspaceButton.setOnClickListener(this);
         this.backspaceButton.setOnTouchListener(this);
         this.doneButton = (Button)this.letterLayout.findViewById(R.id.kb_done);
         this.doneButton.setOnClickListener(this);
         this.clearButton = (Button)this.letterLayout.findViewById(R.id.kb_clear);
         this.clearButton.setOnClickListener(this);
         this.upperCaseButton = (ImageButton)this.letterLayout.findViewById(R.id.kb_upper_case);
         this.upperCaseButton.setOnClickListener(this);
         this.lowerCaseButton = (ImageButton)this.letterLayout.findViewById(R.id.kb_lower_case);
         this.lowerCaseButton.setOnClickListener(this);
         this.letterButtons = new Button[26];
         Button button = (Button)this.letterLayout.findViewById(R.id.kb_letter_00);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[0] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_01);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[1] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_02);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[2] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_03);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[3] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_04);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[4] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_05);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[5] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_06);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[6] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_07);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[7] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_08);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[8] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_09);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[9] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_10);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[10] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_11);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[11] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_12);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[12] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_13);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[13] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_14);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[14] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_15);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[15] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_16);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[16] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_17);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[17] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_18);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[18] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_19);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[19] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_20);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[20] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_21);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[21] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_22);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[22] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_23);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[23] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_24);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[24] = button;
         button = (Button)this.letterLayout.findViewById(R.id.kb_letter_25);
         button.setOnClickListener(this);
         button.setOnTouchListener(this);
         this.letterButtons[25] = button;

         int index;
         for(index = 0; index < this.letterButtons.length; ++index) {
            Button letterButton = this.letterButtons[index];
            this.styleKeyButton(letterButton);
         }

         // index + 97 runs from 'a' to 'z' and index + 65 from 'A' to 'Z', so key i shows the i-th
         // letter in the chosen case.
         for(index = 0; index < this.letterButtons.length; ++index) {
            if(lowercase) {
               this.letterButtons[index].setText("" + (char)(index + 97));
            } else {
               this.letterButtons[index].setText("" + (char)(index + 65));
            }
         }
      }

   }

   /**
    * Wires the symbol page: backspace, done, clear, the two switch-to-number keys and 26 symbol
    * keys labeled in array order. It does nothing unless symbolLayout was inflated first.
    */
   private void setupSymbolLayout() {
      if(this.symbolLayout != null) {
         this.backspaceButton = (ImageButton)this.symbolLayout.findViewById(R.id.kb_backspace);
         this.backspaceButton.setOnClickListener(this);
         this.backspaceButton.setOnTouchListener(this);
         this.doneButton = (Button)this.symbolLayout.findViewById(R.id.kb_done);
         this.doneButton.setOnClickListener(this);
         this.clearButton = (Button)this.symbolLayout.findViewById(R.id.kb_clear);
         this.clearButton.setOnClickListener(this);
         this.numberPadButton = (Button)this.symbolLayout.findViewById(R.id.kb_symbol_to_number);
         this.numberPadButton.setOnClickListener(this);
         this.numberPadButtonAlt = (Button)this.symbolLayout.findViewById(R.id.kb_symbol_to_number_alt);
         this.numberPadButtonAlt.setOnClickListener(this);
         Button[] buttons = new Button[]{(Button)this.symbolLayout.findViewById(R.id.kb_symbol_00), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_01), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_02), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_03), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_04), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_05), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_06), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_07), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_08), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_09), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_10), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_11), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_12), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_13), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_14), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_15), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_16), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_17), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_18), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_19), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_20), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_21), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_22), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_23), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_24), (Button)this.symbolLayout.findViewById(R.id.kb_symbol_25)};
         // Needs at least as many entries as there are buttons, because the loop runs over
         // buttons.length and indexes this array; a shorter array throws
         // ArrayIndexOutOfBoundsException.
         String[] symbols = new String[]{"[", "]", "{", "}", "#", "%", "^", "*", "+", "=", "_", "\\", "/", "~", "<", ">", "\"", "\"", "|", "€", "$", "￥", "￡", "`", "，", "。"};

         for(int index = 0; index < buttons.length; ++index) {
            Button symbolKey = buttons[index];
            symbolKey.setOnClickListener(this);
            symbolKey.setOnTouchListener(this);
            symbolKey.setText(symbols[index]);
         }
      }

   }

   /**
    * Must run before the first show, because onCreate dereferences sourceEdit and would throw
    * NullPointerException if it were still null.
    */
   public final void setEditText(EditText editText) {
      this.originalInputType = editText.getInputType();
      this.sourceEdit = editText;
   }

   /**
    * Single click handler for every key. Tabs are highlighted first, then clear and close are
    * matched by id. The remaining views are dispatched by identity: page switches, case keys,
    * backspace (by id) and ok or done. Any other view is treated as a character key and types the
    * first character of its label.
    */
   @Override
   public final void onClick(View view) {
      // Only the three tabs change the highlight; the switch keys inside the number and symbol
      // pages swap the page without updating it.
      if(view == this.letterTab || view == this.numberTab || view == this.symbolTab) {
         for(int index = 0; index < this.tabButtons.size(); ++index) {
            if(view == this.tabButtons.get(index)) {
               ((Button)this.tabButtons.get(index)).setBackgroundResource(R.drawable.kb_tab_selected);
            } else {
               ((Button)this.tabButtons.get(index)).setBackgroundResource(R.drawable.kb_tab_normal);
            }
         }
      }

      // Clear empties the display but keeps the dialog open and leaves the source untouched.
      if(view.getId() == R.id.kb_clear) {
         this.displayEdit.setText("");
      } else if(view.getId() == R.id.kb_close) {
         // Close discards the typed text. The source keeps what it held, which onCreate has
         // already emptied for the two password fields.
         this.sourceEdit.setClickable(true);
         this.displayEdit.setText("");
         this.displayEdit = null;
         this.dismiss();
      } else {
         StringBuffer buffer;
         if(view == this.letterTab) {
            // Every page switch inflates a new view, so the previous page's state is dropped and
            // its keys are wired afresh.
            this.keyboardContainer.removeAllViews();
            this.letterLayout = View.inflate(this.context, R.layout.secure_keyboard_letters, (ViewGroup)null);
            // Opening the letter tab always resets the flag to true, so the letter page starts in
            // the case that setupLetterLayout gives for true.
            this.uppercase = true;
            this.setupLetterLayout(this.uppercase);
            this.letterLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            this.keyboardContainer.addView(this.letterLayout);
         } else if(view != this.numberTab && view != this.numberPadButton && view != this.numberPadButtonAlt) {
            if(view != this.symbolTab && view != this.symbolButton && view != this.symbolButtonAlt) {
               if(view != this.upperCaseButton && view != this.lowerCaseButton) {
                  // Backspace is matched by id, so the backspace key on any page works, even
                  // though backspaceButton points at the latest page only.
                  if(view.getId() == R.id.kb_backspace) {
                     this.insertChar('\b');
                  } else if(view != this.okButton && view != this.doneButton) {
                     // okButton is the fixed key from onCreate, while doneButton is the key of the
                     // page set up last, which is the page on screen. Any view that falls through
                     // to here is cast to Button and its label's first character is used, so it
                     // must be a Button with a non-empty label.
                     Button key = (Button)view;
                     // account input holds at most 20 characters, the two passwords at most 12
                     if(this.sourceEdit.getId() == R.id.trade_login_account_input) {
                        // The != test works with the LengthFilter set in onCreate, which keeps the
                        // text at or under the same limit; at 20 account characters a further
                        // press is ignored. The comm password stops at 12 the same way, and a
                        // source whose id is none of the three has no limit here.
                        if(this.displayEdit.getText().length() != 20) {
                           this.insertChar(key.getText().charAt(0));
                        }
                     } else if(this.sourceEdit.getId() == R.id.trade_login_password_input) {
                        if(this.displayEdit.getText().length() != 12) {
                           this.insertChar(key.getText().charAt(0));
                        }
                     } else if(this.sourceEdit.getId() != R.id.trade_login_comm_password_input || this.displayEdit.getText().length() != 12) {
                        this.insertChar(key.getText().charAt(0));
                     }
                  } else {
                     // Ok/done path: the display text is copied through a StringBuffer into the
                     // source field.
                     buffer = new StringBuffer();
                     buffer.append(this.displayEdit.getText().toString());
                     // The saved input type is put back on the source before its text is set.
                     this.sourceEdit.setInputType(this.originalInputType);
                     this.sourceEdit.setText(buffer.toString());
                     // The caret moves to the end only for non-empty text; for example, "abc" puts
                     // it at 3.
                     if(buffer.toString().length() > 0) {
                        int length = buffer.length();
                        this.sourceEdit.setSelection(length);
                     }

                     // Empties the buffer here, and the display field below, before the display
                     // reference is dropped and the dialog closes.
                     buffer.delete(0, buffer.length());
                     this.sourceEdit.setClickable(true);
                     // Any error shown on the source is cleared only when text was actually
                     // entered.
                     if(this.sourceEdit.getText().toString().length() > 0) {
                        this.sourceEdit.setError(null, null);
                     }

                     this.displayEdit.setText("");
                     this.displayEdit = null;
                     this.dismiss();
                  }
               } else {
                  boolean toggled;
                  // Flips the case flag and relabels the current letter page in place, without
                  // inflating a new one.
                  if(!this.uppercase) {
                     toggled = true;
                  } else {
                     toggled = false;
                  }

                  this.uppercase = toggled;
                  toggled = this.uppercase;
                  this.setupLetterLayout(this.uppercase);
               }
            } else {
               // The symbol tab and both switch-to-symbol keys on the number page land here.
               this.keyboardContainer.removeAllViews();
               this.symbolLayout = View.inflate(this.context, R.layout.secure_keyboard_symbols, null);
               this.setupSymbolLayout();
               this.symbolLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
               this.keyboardContainer.addView(this.symbolLayout);
            }
         } else {
            // The number tab and both switch-to-number keys on the symbol page land here;
            // setupNumberLayout reshuffles the digits from their current order.
            this.keyboardContainer.removeAllViews();
            this.numberLayout = View.inflate(this.context, R.layout.secure_keyboard_numbers, null);
            this.setupNumberLayout();
            this.numberLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            this.keyboardContainer.addView(this.numberLayout);
         }
      }

   }

   /**
    * Builds the dialog's content on first display. It picks a title and a length limit from the
    * source id and sizes the window to the lower half of the screen. It then wires the fixed keys
    * and tabs, opens the number page and seeds the display text.
    */
   @Override
   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.secure_keyboard_dialog);
      this.displayEdit = (EditText)this.findViewById(R.id.kb_display);
      // The display cannot take focus, so its content comes from the dialog's key handling rather
      // than from typing into it directly.
      this.displayEdit.setFocusable(false);
      this.displayEdit.setFocusableInTouchMode(false);
      this.titleView = (TextView)this.findViewById(R.id.kb_title);
      // For a source id other than these three, no filter is set and title stays null, so the
      // title view shows empty text.
      if(this.sourceEdit.getId() == R.id.trade_login_account_input) {
         this.displayEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
         this.title = "账号";
      } else if(this.sourceEdit.getId() == R.id.trade_login_password_input) {
         this.title = "交易密码";
         this.displayEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
      } else if(this.sourceEdit.getId() == R.id.trade_login_comm_password_input) {
         this.title = "通信口令";
         this.displayEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
      }

      this.titleView.setText(this.title);
      // -1 is 0xFFFFFFFF, opaque white.
      this.titleView.setTextColor(-1);
      Display display = this.windowManager.getDefaultDisplay();
      this.screenHeight = display.getHeight();
      this.screenWidth = display.getWidth();
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // Example: a display 1920 px high and 1080 px wide gives a 1080 x 960 window at x 0, y 960,
      // covering the lower half of the screen.
      attributes.height = (int)((double)this.screenHeight * 0.5D);
      attributes.width = this.screenWidth;
      attributes.x = 0;
      attributes.y = this.screenHeight - attributes.height;
      this.getWindow().setAttributes(attributes);
      if(this.textSize > 0) {
         this.displayEdit.setTextSize((float)this.textSize);
      }
      // Key previews in onTouch are shown in this view's window.
      this.popupAnchor = this.findViewById(R.id.kb_popup_anchor);
      this.closeButton = (ImageButton)this.findViewById(R.id.kb_close);
      this.closeButton.setOnClickListener(this);
      this.closeButton.setOnTouchListener(this);
      this.okButton = (Button)this.findViewById(R.id.kb_ok);
      this.styleKeyButton(this.okButton);
      this.okButton.setOnClickListener(this);
      this.okButton.setOnTouchListener(this);
      this.numberTab = (Button)this.findViewById(R.id.kb_tab_number);
      this.styleKeyButton(this.numberTab);
      this.numberTab.setOnTouchListener(this);
      this.numberTab.setOnClickListener(this);
      this.letterTab = (Button)this.findViewById(R.id.kb_tab_letter);
      this.styleKeyButton(this.letterTab);
      this.letterTab.setOnTouchListener(this);
      this.letterTab.setOnClickListener(this);
      this.symbolTab = (Button)this.findViewById(R.id.kb_tab_symbol);
      this.styleKeyButton(this.symbolTab);
      this.symbolTab.setOnTouchListener(this);
      this.symbolTab.setOnClickListener(this);
      this.tabButtons = new ArrayList();
      this.tabButtons.add(this.numberTab);
      this.tabButtons.add(this.letterTab);
      this.tabButtons.add(this.symbolTab);
      this.keyboardContainer = (LinearLayout)this.findViewById(R.id.kb_container);
      this.keyboardContainer.removeAllViews();
      // numberLayout is null on the first create, so the number page becomes the starting page,
      // with its tab marked as selected.
      if(this.numberLayout == null) {
         this.numberTab.setBackgroundResource(R.drawable.kb_tab_selected);
         this.numberLayout = View.inflate(this.context, R.layout.secure_keyboard_numbers, null);
         this.setupNumberLayout();
         this.numberLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
         this.keyboardContainer.addView(this.numberLayout);
      }

      // The account value is carried into the display for editing. Both password fields are
      // emptied in the source and in the display, so either password is typed from an empty field.
      if(sourceEdit.getId() == R.id.trade_login_account_input) {
         this.displayEdit.setText(sourceEdit.getText().toString());
      } else if(sourceEdit.getId() == R.id.trade_login_password_input) {
         this.displayEdit.setText("");
         this.sourceEdit.setText("");
      } else if(sourceEdit.getId() == R.id.trade_login_comm_password_input) {
         this.displayEdit.setText("");
         this.sourceEdit.setText("");
      }

      BlockTouchListener touchListener = new BlockTouchListener(this);
      this.displayEdit.setOnTouchListener(touchListener);
   }

   /**
    * Any key event, including back, makes the source clickable again before the default dialog
    * handling runs, matching what close and done do.
    */
   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      this.sourceEdit.setClickable(true);
      return super.onKeyDown(keyCode, event);
   }

   /**
    * Shows an enlarged preview of a key whose label has at most one character while it is pressed,
    * and hides it on release. It returns false in all cases, so the click still reaches onClick.
    */
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Backspace and close are excluded by id before the cast to Button, since both are
      // ImageButtons.
      if(view.getId() != R.id.kb_backspace && view.getId() != R.id.kb_close) {
         Button button = (Button)view;
         if(button.getText().toString().length() <= 1) {
            int width = button.getWidth();
            int height = button.getHeight();
            // The preview is 1.2 times the key. Example: a 100 x 80 key gives 120 x 96, and popupX
            // = left - (120 - 100) / 2 = left - 10 centers it over the key.
            int scaledWidth = (int)((double)width * 1.2D);
            int scaledHeight = (int)((double)height * 1.2D);
            float previewTextSize = button.getTextSize() * 1.2F;
            int[] location = new int[2];
            button.getLocationInWindow(location);
            int popupX = location[0] - (scaledWidth - width) / 2;
            int popupY = location[1];
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
               LinearLayout previewLayout = new LinearLayout(this.context);
               previewLayout.setLayoutParams(new ViewGroup.LayoutParams(scaledWidth, scaledHeight));
               previewLayout.setGravity(Gravity.CENTER);
               Button previewButton = new Button(this.context);
               this.styleKeyButton(previewButton);
               previewButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
               previewButton.setTypeface(Typeface.DEFAULT_BOLD);
               previewButton.setGravity(Gravity.CENTER);
               previewButton.setTextSize(2, previewTextSize);
               previewButton.setText(button.getText().toString());
               previewButton.setBackgroundResource(R.drawable.kb_key_preview_bg);
               previewLayout.addView(previewButton);
               if(previewButton.getText().toString().length() < 2) {
                  // The popup window is 1.2 times the preview again, so 120 x 96 becomes 144 x
                  // 115. Gravity 51 is TOP | LEFT, and the offsets shift the popup 12 px further
                  // left (0.1 x 120) and 144 px above the key (1.5 x 96).
                  this.previewPopup = new PopupWindow(previewLayout, (int)((double)scaledWidth * 1.2D), (int)((double)scaledHeight * 1.2D));
                  this.previewPopup.showAtLocation(this.popupAnchor, 51, (int)((double)popupX - (double)scaledWidth * 0.1D), popupY - (int)((double)scaledHeight * 1.5D));
               }
            } else if(1 == event.getAction() && this.previewPopup != null) {
               // Action 1 is ACTION_UP; because each press overwrites previewPopup, only the
               // latest popup is dismissed here.
               this.previewPopup.dismiss();
            }
         }
      }

      return false;
   }

   /**
    * super.show runs onCreate on the first display, so displayEdit exists by the next line. The
    * display then takes the source's saved input type, and the caret moves to the end; for
    * example, after an 8-character account it sits at 8.
    */
   @Override
   public final void show() {
      super.show();
      this.displayEdit.setInputType(this.originalInputType);
      if(this.displayEdit.getText() != null && this.displayEdit.getText().length() > 0) {
         this.displayEdit.setSelection(this.displayEdit.getText().length());
      }
   }
}
