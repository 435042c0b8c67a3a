/*
 * Shows one shared LCDUI form where a TextField2's text is edited with the platform TextField,
 * then copies the result back. show rebuilds the form's items for each target and switches the
 * display to the form. itemStateChanged runs validate on each edit; validate strips characters
 * outside the target's character set, and a failure is timestamped. commandAction accepts OK only
 * after a passing check and returns the display to GameCanvas.instance for either button.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class TextInputForm extends Form implements ItemCommandListener, ItemStateListener
{
    /**
     * Created lazily by show and reused for later fields.
     */
    private static TextInputForm instance      = null;
    private static TextField     inputField    = null;
    private static StringItem    statusItem    = null;

    private static Command       okCommand;
    private static Command       cancelCommand;

    public static TextField2        target        = null;
    /**
     * Time of the last failed validation, or 0 after a passing one.
     */
    public static long           lastErrorTime = 0;

    private TextInputForm()
    {
        super( "" );
        // The commands are static but created here, which happens once because show reuses the
        // instance.
        okCommand = new Command( "OK", Command.SCREEN, 1 );
        cancelCommand = new Command( "Cancel", Command.SCREEN, 2 );
    }

    public static void show( TextField2 newField )
    {
        if( instance == null )
        {
            instance = new TextInputForm();
            instance.setItemStateListener( instance );
        }

        target = newField;

        target.selectCharSet();

        int flags = 0;
        if(target.password) {
            flags |= TextField.PASSWORD;
        }
        // On reuse, the previous field, status line and buttons are removed before new ones are
        // added.
        if(inputField != null)
        {
            instance.deleteAll();
        }
        // Starts with the target's current text, and its length is limited to the target's
        // maxLength.
        inputField = new TextField( "", target.text.toString(), target.maxLength, flags);
        statusItem = new StringItem( null, "" );
        instance.append(inputField);
        instance.append(statusItem);

        Item saveItem = new StringItem( null, "OK", Item.BUTTON );
        Item cancelItem = new StringItem( null, "Cancel", Item.BUTTON );

        instance.append(saveItem);
        instance.append(cancelItem);

        saveItem.setItemCommandListener(instance);
        cancelItem.setItemCommandListener(instance);

        saveItem.setDefaultCommand(instance.okCommand);
        cancelItem.setDefaultCommand(instance.cancelCommand);

        GameCanvas.display.setCurrent(instance);
        GameCanvas.display.setCurrentItem(inputField);
    }

    public static boolean validate()
    {
        boolean result = true;

        StringBuffer s = null;

        if( inputField.size() > 0 )
        {
            s = new StringBuffer(inputField.getString());

            // i advances only when a character is kept, since a deletion shifts the next character
            // into position i. The buffer and the field are trimmed together so their indices
            // match. A character passes if it appears in the charset or in its lowercase form.
            for( int i = 0; i < s.length(); )
            {
                char c = s.charAt( i );
                if( TextField2.CHARSETS[target.inputMode].indexOf( c ) < 0 )
                {
                    if( TextField2.CHARSETS[target.inputMode].toLowerCase().indexOf( c ) < 0 )
                    {
                        s.deleteCharAt( i );
                        inputField.delete( i, 1 );
                        result = false;
                        continue;
                    }
                }
                i++;
            }
        }

        if( !result )
        {
            statusItem.setText( "INPUT ERROR: Please check your entry and try again." );
        }
        else
        {
            // After an earlier error, the message is cleared and the field contents are rewritten.
            if( statusItem.getText().length() > 0 )
            {
                statusItem.setText( "" );
                String clean = inputField.getString();
                inputField.delete( 0, inputField.size() );
                inputField.insert( clean, 0 );
            }
        }

        return result;
    }

    public void itemStateChanged( Item item )
    {
        if( item == inputField )
        {
            boolean valid = validate();
            if( !valid )
            {
                lastErrorTime = System.currentTimeMillis();
            }
            else
            {
                lastErrorTime = 0;
            }
        }
    }

    public void commandAction( Command command, Item item )
    {
        if(command == okCommand)
        {
            // An OK arriving less than 100 ms after a failed check is ignored; for example, a
            // failure at 1000 and OK at 1050.
            if( System.currentTimeMillis() - lastErrorTime < 100 )
            {
                return;
            }
            if( !validate() )
            {
                return;
            }
            // Replaces the target text and resets its caret. Cancel skips this and leaves the
            // target unchanged.
            target.text.delete(0, target.text.length());
            target.caretPos = 0;
            target.text.append(inputField.getString());
        }

        GameCanvas.display.setCurrent(GameCanvas.instance);
    }
}
