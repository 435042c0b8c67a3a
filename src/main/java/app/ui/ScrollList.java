/*
 * Keeps a list of components with their x,y positions, tracks which one has focus, and paints them
 * through BitmapFont.graphics with an optional scroll bar. computeBounds stores the content top
 * and height in extent, and viewport holds the scroll position and visible height. isVisible,
 * ensureVisible, handleNavigation and paint all read these two arrays, so visibility checks depend
 * on an earlier computeBounds. Focus moves through changeFocus and notifyFocusChanged, which start
 * and end editing on TextField2 items. addItem, removeItemAt and the layout helpers zero extent[3]
 * and the scroll position, so the next paint rebuilds the bounds and shows the list from the top.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollList
{
    public static final int ALIGN_TOP      = 1;
    public static final int ALIGN_BOTTOM   = 2;
    public static final int STYLE_PLAIN    = 3;
    public static final int STYLE_BOLD     = 4;
    public static final int ALIGN_LEFT     = 5;
    public static final int ALIGN_CENTER   = 6;
    public static final int STYLE_ITALIC   = 7;
    public static final int ALIGN_RIGHT    = 8;

    /**
     * Number of used slots. items and positions may be longer, and slots at or past count are
     * ignored.
     */
    public int       count     = 0;
    public Component items[]    = null;
    /**
     * positions[i][0] is the x and positions[i][1] the y of items[i], before the component's own
     * offsets are added.
     */
    public int       positions[][]    = null;

    public ScrollList parent = null;
    /**
     * Index of the last TextField2 that gained focus. notifyFocusChanged changes it only when the
     * new focus is a text field, so it can lag behind focusIndex.
     */
    public int prevFocus = 0;
    public int       focusIndex   = 0;
    /**
     * Read only by changeFocus: when false, a wrapping step between two TextField2 items is
     * refused.
     */
    public boolean   wrapAround   = false;
    public boolean   enabled      = true;

    public final static int FOCUS_NEXT = 1;
    public final static int FOCUS_PREV = 3;

    /**
     * Copied into each list's own viewport at construction, which gives a visible height of 10000
     * and no scroll.
     */
    public static int[] INITIAL_BOUNDS = {
            0, 0, 0, 10000
    };
    /**
     * extent[1] is the highest item top and extent[3] the content height, both set by
     * computeBounds. An extent[3] of 0 tells paint to recompute them.
     */
    public int         extent[] = new int[4];
    /**
     * viewport[1] is the scroll position measured from extent[1], and viewport[3] is the visible
     * height. A height of 0 makes isVisible, fitsInView and spanVisible return true.
     */
    public int         viewport[] = new int[4];

    public static int[] SCROLLBAR_COLORS   = {
            0x00E5D7A6, 0x00F3ECD7, 0x00E1CF9C, 0x00B1760F, 0x00764E0A
    };
    public static int   SCROLLBAR_WIDTH    = 4;
    /**
     * Shared by all lists. A value of 0 means not yet placed, and paintScrollBar then sets it from
     * the screen width.
     */
    public static int   scrollBarX         = 0;
    public static int   SCROLL_STEP        = 20;
    /**
     * When true, paint moves scrollOffset toward viewport[1] a step per frame instead of jumping
     * to it.
     */
    public static boolean smoothScroll     = false;
    public static int   SCROLL_SPEED       = 5;

    /**
     * Offset actually used for painting. It equals viewport[1] unless smoothScroll is still moving
     * toward it.
     */
    public int         scrollOffset = 0;

    /**
     * Clip saved and restored around item painting. It is static, so every list shares it.
     */
    private static final int[] savedClip = new int[4];

    public ScrollList()
    {
        this( 10 );
    }

    /**
     * size is only the starting capacity; addItem grows the arrays one slot at a time beyond it.
     */
    public ScrollList( int size )
    {
        items = new Component[size];
        positions = new int[size][2];
        System.arraycopy( INITIAL_BOUNDS, 0, viewport, 0, INITIAL_BOUNDS.length );
    }

    public ScrollList( ScrollList parent )
    {
        this( 10 );
        this.parent = parent;
    }

    public ScrollList( int size, ScrollList parent )
    {
        this( size );
        this.parent = parent;
    }

    /**
     * Focuses the lowest-index visible item, and does nothing if none is visible.
     */
    public void focusFirst()
    {
        for( int i = 0; i < count; i++ )
        {
            if(items[i].visible)
            {
                setFocus( i, true);
                break;
            }
        }
    }

    public void setFocus( int index, boolean focusType )
    {
        // Out-of-range or hidden targets are ignored. The old item is unfocused first, so when
        // index equals focusIndex the item still ends with focused set to focusType.
        if( (-1 < index) && (index < count) && items[index].visible)
        {
            items[focusIndex].focused = (false);
            focusIndex = index;
            items[focusIndex].focused = (focusType);

            notifyFocusChanged();
        }
    }

    public void ensureVisible( int index )
    {
    computeBounds();

    // Distance from the item's top to the viewport top, both measured from extent[1]. A negative
    // value means the item sticks out above, and scrolling up by that much aligns its top with the
    // view.
    int scrollTop = positions[index][1] + items[index].getVerticalOffset() - extent[1] - viewport[1];

    if( scrollTop < 0 )
    {
        viewport[1] += scrollTop;
        return;
    }

    // Example: item top 150 (relative), height 30, viewport at 0 with height 160 gives 150 + 30 -
    // 160 = 20, so the view scrolls down 20 to show the bottom edge. The result is not clamped.
    int scrollBottom = positions[index][1] - extent[1] + items[index].height + items[index].getVerticalOffset() - viewport[3] - viewport[1];

    if( scrollBottom > 0 )
    {
        viewport[1] += scrollBottom;
        return;
    }
    }

    public void setCurrentFlag( boolean flag )
    {
        // Needs a populated slot at focusIndex; with an empty list items[0] is null.
        items[focusIndex].pressed = ( flag );
    }

    public void setHighlighted( boolean highlightState )
    {
        // Clears selection on every item, so afterwards at most the focused one is selected.
        for( int i = 0; i < count; i++ )
        {
            items[i].selected = ( false );
        }

        items[focusIndex].selected = ( highlightState );
    }

    public int wrapIndex( int index, int direction )
    {
        // count is added before the modulo so that a step of -1 from 0 wraps: with count 5, (0 - 1
        // + 5) % 5 = 4 and (4 + 1 + 5) % 5 = 0. count must be positive, or the modulo throws
        // ArithmeticException.
        return ( index + direction + count ) % count;
    }

    public int nextSelectable( int index, int direction )
    {
        int next = index;

    // Tries at most count steps. If no item is visible, stepping by 1 or -1 count times lands back
    // on index, which is then returned.
    for( int i = 0; i < count; i++ )
    {
        next = wrapIndex( next, direction );
        if( items[next].visible )
        {
                break;
        }
    }

        return next;
    }

    public boolean isVisible( int index )
    {
        // no viewport => always visible
        if( viewport[3] == 0 )
        {
            return true;
        }

        // The whole item, vertical offset included, must lie inside the window. Its y is made
        // relative to extent[1], so computeBounds must have run first.
        if( ( positions[index][1] - extent[1] + items[index].getVerticalOffset() >= viewport[1] )
            && ( positions[index][1] + items[index].getVerticalOffset() + items[index].height - extent[1] <= ( viewport[1] + viewport[3] ) ) )
        {
            return true;
        }

        return false;
    }

    public void changeFocus(int nextIndex, int focusIndex, int dir)
    {
        // When both ends are text fields and wrapping is off, a step that wraps past the list end
        // (the index moves against dir) is dropped with no change.
        if(items[focusIndex] instanceof TextField2 && items[nextIndex] instanceof TextField2 && !wrapAround) {
            if(dir < 0 && focusIndex < nextIndex)
                return;
            else if(dir > 0 && focusIndex > nextIndex)
                return;
        }
        items[focusIndex].focused = false;
        items[nextIndex].focused = true;
        this.focusIndex = nextIndex;
        notifyFocusChanged();
    }

    // ends editing on the previously focused text field and starts it on the newly focused one
    public void notifyFocusChanged()
    {
        // Moving off the last focused text field ends its editing.
        if( prevFocus != focusIndex && items[prevFocus] instanceof TextField2 )
        {
            ((TextField2) items[prevFocus]).endEdit();
        }

        if( items[focusIndex] instanceof TextField2 )
        {
            int key = GameCanvas.pressedKey;
            // the pound key and key 7 are handled like LEFT
            if( key == Canvas.KEY_POUND || key == 7 )
            {
                key = Canvas.LEFT;
            }
            ((TextField2) items[focusIndex]).beginEdit(key);
            // prevFocus is set only here, so it keeps pointing at the last text field while focus
            // rests on other kinds of item.
            prevFocus = focusIndex;
        }
    }

    public void moveFocus(int direction)
    {
        int next = nextSelectable(focusIndex, direction);

        // Inactive targets block the move. Steps that land on the far side of focusIndex are also
        // refused, so this path does not wrap.
        if( items[next].active )
        {
            if (direction < 0 && focusIndex < next)
                return;

            if (direction > 0 && focusIndex > next)
                return;

            changeFocus(next, focusIndex, direction);

            // isVisible here uses extent from the last computeBounds, because moveFocus does not
            // recompute it.
            if(!isVisible(focusIndex))
                ensureVisible(focusIndex);
        }
    }

    private boolean containsTextInput() {
        for(int i = 0; i < count; i++) {
            if (items[i] instanceof TextField2)
                return true;
        }
        return false;
    }

    private void scrollBy(int direction, int value)
    {
        if( viewport[3] == 0 )
        {
            return;
        }

        // direction / |direction| reduces the direction to its sign, so only value sets the
        // distance; a direction of 0 throws ArithmeticException.
        viewport[1] += (direction/Math.abs(direction))*value;

        // Clamps the position to the range 0 .. extent[3] - viewport[3].
        if( viewport[1] < 0 )
        {
            viewport[1] = 0;
        }

        if( viewport[1] + viewport[3] > extent[3] )
        {
            viewport[1] = extent[3] - viewport[3];
        }
    }

    private boolean wrapAroundScroll(int direction)
    {
        // Applies only when the focused item is visible and the list holds no text field. Down at
        // the very bottom jumps to the top, and up at the very top jumps to the bottom.
        // scrollOffset is set too, so smooth scrolling does not animate the jump.
        if(items[focusIndex].visible && !containsTextInput())
        {
            if(direction > 0 && viewport[1] == (extent[3] - viewport[3])) {
                viewport[1] = 0;
                scrollOffset = viewport[1];
                return true;
            }
            else if(direction < 0 && viewport[1] == 0) {
                viewport[1] = extent[3] - viewport[3];
                scrollOffset = viewport[1];
                return true;
            }
        }
        return false;
    }

    public final void computeBounds()
    {
        // The top starts at 10000 so that items above it lower the minimum. With no items,
        // extent[1] stays 10000 and extent[3] ends at -10000.
        extent[1] = 10000;
        extent[3] = 0;

        for( int i = 0; i < count; i++ )
        {
            extent[1] = Math.min( extent[1], positions[i][1] + items[i].getVerticalOffset() );
            extent[3] = Math.max( extent[3], positions[i][1] + items[i].height + items[i].getVerticalOffset() );
        }

        // Turns the bottom into a height. Items at y 20 (height 30) and y 60 (height 40) give top
        // 20, bottom 100 and height 80.
        extent[3] -= extent[1];
    }

    public void handleNavigation(int direction)
    {
        computeBounds();

        // LEFT or RIGHT on a visible text field goes to the field first, and the key is used up
        // when beginEdit returns true. prevFocus is cast here, relying on notifyFocusChanged
        // having set it to the focused field.
        if((GameCanvas.pressedKey==Canvas.LEFT || GameCanvas.pressedKey==Canvas.RIGHT) && items[focusIndex] instanceof TextField2) {
            if(isVisible(focusIndex) && ((TextField2) items[prevFocus]).beginEdit(GameCanvas.pressedKey))
                return;
        }

        // When content is taller than the view, focus moves only onto items already visible;
        // otherwise the view scrolls by SCROLL_STEP.
        if( extent[3] > viewport[3] )
        {
            int next = nextSelectable(focusIndex, direction);

            // A wrapping step moves focus only if wrapAroundScroll can jump the view to the other
            // end. Otherwise control falls through to a plain scroll.
            if( isBeyond(focusIndex, next, direction) )
            {
                if(wrapAroundScroll(direction))
                {
                    changeFocus(next, focusIndex, direction);
                    return;
                }
            }
            else
            {
                if( (focusIndex != next) && isVisible(next) )
                {
                    // peek is the item after next. The view scrolls to show peek when three things
                    // hold: next and peek fit in the view together, reaching peek does not wrap,
                    // and the two are not yet both visible. This brings the following item into
                    // view before focus reaches it.
                    int peek = wrapIndex(next, direction);

                    if( fitsInView(next, peek) && !isBeyond(next, peek, direction) && !spanVisible(next, peek) )
                    {
                        ensureVisible(peek);
                    }

                    changeFocus(next, focusIndex, direction);
                    return;
                }
            }

            // Reached when next is hidden, equals focusIndex, or a wrap was not allowed: the view
            // scrolls and focus stays put.
            scrollBy(direction, SCROLL_STEP);
        }
        else
        {
            // Everything fits, so focus simply steps, wrapping at the ends subject to changeFocus.
            int next = nextSelectable(focusIndex, direction);

            if( focusIndex != next )
            {
                changeFocus(next, focusIndex, direction);
            }
        }
    }

    public boolean isBeyond(int curr, int next, int dir) {
        // True when the step from curr to next went past the end and wrapped, for example dir 1
        // from 4 to 0.
        return ( (dir > 0 && curr > next) || (dir < 0 && curr < next) );
    }

    public boolean fitsInView(int first, int last)
    {
        // no viewport => items always fit in viewport
        if( viewport[3] == 0 )
        {
            return true;
        }

        // The combined span runs from the higher top to the lower bottom of the two items. They
        // fit when that span is no taller than the view.
        int min = Math.min( positions[first][1] + items[first].getVerticalOffset(), positions[last][1] + items[last].getVerticalOffset() );
        int max = Math.max( positions[first][1] + items[first].height + items[first].getVerticalOffset(), positions[last][1] + items[last].height + items[last].getVerticalOffset() );

        if( (max - min) <= viewport[3] )
        {
            return true;
        }

        return false;
    }

    public boolean spanVisible(int first, int last)
    {
        // no viewport => always visible
        if( viewport[3] == 0 )
        {
            return true;
        }

        int min = Math.min( positions[first][1] + items[first].getVerticalOffset(), positions[last][1] + items[last].getVerticalOffset() );
        int max = Math.max( positions[first][1] + items[first].height + items[first].getVerticalOffset(), positions[last][1] + items[last].height + items[last].getVerticalOffset() );

        // Uses the same span as fitsInView, but tests it against the current scroll window
        // measured from extent[1].
        if( (min - extent[1] >= viewport[1] ) && ( max - extent[1] <= (viewport[1] + viewport[3]) ) )
        {
            return true;
        }

        return false;
    }

    public void addItem( Component item, int xPos, int yPos )
    {
        // grow array by one item
        if( count >= items.length )
        {
            // Grows by exactly one slot. Existing positions rows are copied by reference, and the
            // new last row is a fresh int[2].
            Component[] tmpItems = new Component[items.length + 1];
            int[][] tmpPositions   = new int[items.length + 1][2];

            System.arraycopy( items, 0, tmpItems, 0, count );
            System.arraycopy( positions, 0, tmpPositions, 0, count );

            items = tmpItems;
            positions = tmpPositions;
        }

        items[count]  = item;
        positions[count][0] = xPos;
        positions[count][1] = yPos;
        ++count;
        // Zeroing extent[3] makes the next paint recompute the bounds, and the view returns to the
        // top.
        extent[3] = 0;
        viewport[1] = 0;
        scrollOffset = viewport[1];

    }

    public void removeItem( Component item )
    {
        // Compares by identity and removes only the first match.
        for( int i = 0; i < count; i++ )
        {
            if( items[i] == item )
            {
                removeItemAt( i );
                break;
            }
        }
    }

    public void removeItemAt( int itemIndex )
    {
        // Invalid indices are ignored. Later entries shift down one slot, and the old last slot
        // beyond the new count is not cleared.
        if( ( -1 < itemIndex ) && ( itemIndex < count ) )
        {
            for( int i = ( itemIndex + 1 ); i < count; i++ )
            {
                items[i - 1] = items[i] ;
                positions[i - 1][0] = positions[i][0];
                positions[i - 1][1] = positions[i][1];
            }

            --count;
            extent[3] = 0;
            viewport[1] = 0;
            scrollOffset = viewport[1];
        }
    }

    public int findIndexById( int id )
    {
        for( int i = 0; i < count; i++ )
        {
            // Matches the number text of a MenuEntry or the label of a FramedCell. Text that is
            // not an integer makes parseInt throw NumberFormatException. After renumberItems, id n
            // finds the entry numbered n.
            if(items[i] instanceof MenuEntry && id == Integer.parseInt(((MenuEntry) items[i]).indexText))
            {
                return i;                
            }
            else if(items[i] instanceof FramedCell && id == Integer.parseInt(((FramedCell) items[i]).label))
            {
                return i;
            }
        }

        return -1;
    }

    public int indexAt( int x, int y )
    {
        // out of the viewport is also out of a component
        if( viewport[3] != 0 && extent[3] > viewport[3] )
        {
            // When the list scrolls, taps above extent[1] or below extent[1] + viewport[3] hit
            // nothing.
            if( ( y < extent[1] ) || ( y > ( extent[1] + viewport[3] ) ) )
            {
                return -1;
            }
        }
        // scroll bar control
        if( extent[3] > viewport[3] )
        {
        // A tap on the scroll bar column pages by 30% of the view height, upward when the tap is
        // in the upper half. With extent[1] 40 and viewport[3] 200, any y below 140 scrolls up 60.
        // Item hit-testing still runs afterwards.
        if(x >= scrollBarX && x <= (scrollBarX+SCROLLBAR_WIDTH))
        {
            int direction = 1;

            if( y < extent[1] + (viewport[3] >> 1) ) {
                direction = -1;
            }

            scrollBy(direction, viewport[3] * 3 / 10);
        }
        }
        for( int i = 0; i < count; i++ )
        {
                if( items[i].visible )
                {
                    int width = items[i].width;
                    int height = items[i].height;
                    // The tap is shifted by the component offsets, and the item's y by the scroll
                    // position, so the test is in screen coordinates. Edges are inclusive, and the
                    // lowest matching index wins.
                    int realX = x - items[i].getHorizontalOffset();
                    int realY = y - items[i].getVerticalOffset();

                    if( ( realX >= positions[i][0] ) && ( realY >= ( positions[i][1] - viewport[1] ) )
                            && ( realX <= ( positions[i][0] + width ) ) && ( realY <= ( positions[i][1] + height - viewport[1] ) ) )
                    {
                        return i;
                    }
                }
        }

        return -1;
    }

    public void paint()
    {
        // addItem, removeItemAt and the layout methods zero extent[3], so the bounds are rebuilt
        // on the first paint after a change.
        if( extent[3] == 0 )
        {
            computeBounds();
        }

        // Resets the translation to the origin, so the clip is read and later restored in screen
        // coordinates.
        BitmapFont.graphics.translate( -BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY() );

        savedClip[0] = BitmapFont.graphics.getClipX();
        savedClip[1] = BitmapFont.graphics.getClipY();
        savedClip[2] = BitmapFont.graphics.getClipWidth();
        savedClip[3] = BitmapFont.graphics.getClipHeight();

        if(smoothScroll)
        {
            if(viewport[1] != scrollOffset)
            {
                // The step is the sign of the remaining distance times SCROLL_SPEED; when the
                // distance is shorter than a step, it moves by 1 instead. Example: target 23 from
                // 20 gives a step of 5, which exceeds 3, so scrollOffset becomes 21. repaintNeeded
                // asks for more frames until the two values meet.
                int incr = Math.abs(viewport[1]-scrollOffset)/(viewport[1]-scrollOffset)*SCROLL_SPEED;
                if(Math.abs(incr) > Math.abs(viewport[1]-scrollOffset)) incr = Math.abs(incr)/incr;
                scrollOffset += incr;

                BitmapFont.repaintNeeded = true;
            }
        }
        else
            scrollOffset = viewport[1];
        if( viewport[3] != 0 && extent[3] > viewport[3] )
        {
            // Clips item painting to the band of the view, which starts at extent[1].
            BitmapFont.graphics.setClip( 0, extent[1], BitmapFont.screenWidth, viewport[3] );
        }

        // paint items
        for( int i = 0; i < count; i++ )
        {
            // Translates to the item's absolute position minus the painted scroll offset, so each
            // item paints at its own origin.
            BitmapFont.graphics.translate( positions[i][0] - BitmapFont.graphics.getTranslateX(), positions[i][1] - scrollOffset - BitmapFont.graphics.getTranslateY() );
            items[i].paint();
        }

        // Restores the origin and the saved clip before the scroll bar is drawn.
        BitmapFont.graphics.translate( -BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY() );
        BitmapFont.graphics.setClip( savedClip[0], savedClip[1], savedClip[2], savedClip[3] );

        // paint scroll bar
        if( viewport[3] != 0 && extent[3] > viewport[3] )
        {
            paintScrollBar();
        }
    }

    private void paintScrollBar()
    {
        // draw scrollbar at the right of the screen
        if( scrollBarX == 0 )
        {
            // Set only while it is 0, to 8 pixels in from the right edge. Because the field is
            // static, the first list painted fixes it for all lists.
            scrollBarX = (BitmapFont.screenWidth - 8);
        }

        BitmapFont.graphics.setColor( SCROLLBAR_COLORS[0] );

        BitmapFont.graphics.fillRect( scrollBarX, extent[1], SCROLLBAR_WIDTH, viewport[3] );

        // draw thumb proportional to the component viewport
        int height = ((viewport[3] * viewport[3]) / extent[3]);
        // Thumb height is the view height squared over the content height, and its offset scales
        // scrollOffset the same way. A view of 200 over content of 500 gives a thumb of 80, and
        // scrollOffset 150 puts it 60 down.
        int thumbScrollOffset = ((viewport[3] * scrollOffset) / extent[3]);

        // Draws the thumb with light top and left edges, a fill, then dark right and bottom edges.
        BitmapFont.graphics.setColor( SCROLLBAR_COLORS[1] );
        BitmapFont.graphics.drawLine( scrollBarX, extent[1] + thumbScrollOffset, scrollBarX + SCROLLBAR_WIDTH - 1,
                extent[1] + thumbScrollOffset );
        BitmapFont.graphics.setColor( SCROLLBAR_COLORS[2] );
        BitmapFont.graphics.drawLine( scrollBarX, extent[1] + thumbScrollOffset + 1, scrollBarX,
                extent[1] + thumbScrollOffset + height - 1 );
        BitmapFont.graphics.setColor( SCROLLBAR_COLORS[3] );
        BitmapFont.graphics.fillRect( scrollBarX + 1, extent[1] + thumbScrollOffset + 1, SCROLLBAR_WIDTH - 2,
                height - 1 );
        BitmapFont.graphics.setColor( SCROLLBAR_COLORS[4] );
        BitmapFont.graphics.drawLine( scrollBarX + SCROLLBAR_WIDTH - 1, extent[1] + thumbScrollOffset + 1, scrollBarX
                + SCROLLBAR_WIDTH - 1, extent[1] + thumbScrollOffset + height - 1 );
        BitmapFont.graphics.drawLine( scrollBarX, extent[1] + thumbScrollOffset + height, scrollBarX + SCROLLBAR_WIDTH
                - 1, extent[1] + thumbScrollOffset + height );
    }

    public int[] sortedOrder()
    {
        // Returns item indices ordered by ascending y without moving any item. Only a strictly
        // greater y swaps, so items on the same y keep their insertion order.
        int[] order = new int[count];

        for( int i = 0; i < count; i++ )
        {
            order[i] = i;
        }

        boolean sorted = true;
        do
        {
            sorted = true;
            for( int i = 0; i < (count - 1); i++ )
            {
                if( ( positions[order[i]][1] ) > ( positions[order[i + 1]][1] ) )
                {
                    int tmp = order[i];
                    order[i] = order[i + 1];
                    order[i + 1] = tmp;
                    sorted = false;
                }
            }
        } while( !sorted );

        return order;
    }

    /**
     * Items sharing a y form a row. Rows are restacked from startY, each below the tallest item of
     * the previous row plus gap. Needs count ≥ 1, since items[order[0]] is read unguarded.
     */
    public final void layoutVertical( int startY, int gap )
    {
        updateSizes();
        int[] order = sortedOrder();
        int prev = -1;
        int current = startY;
        int next = startY;
        Component max = items[order[0]];
        for( int i = 0; i < count; i++ )
        {
            // new row?
            if( prev != positions[order[i]][1] )
            {
                // find maximum height of element in that row
                max = items[order[i]];
                // Scans the whole list for items sharing this row's original y to find the tallest
                // one, whose anchor and offset later items in the row may align to.
                for( int j = 0; j < count; ++j ) {
                    if( positions[order[i]][1] == positions[order[j]][1] )
                    {
                        if( max.height < items[order[j]].height )
                        {
                            max = items[order[j]];
                        }
                    }
                }
                // update y-position
                prev = positions[order[i]][1];
                current = next;
                // Subtracting the vertical offset puts the drawn top on current, since the offset
                // is added back when bounds and hits are computed.
                positions[order[i]][1] = ( current - items[order[i]].getVerticalOffset() );
                // Example: startY 10, gap 5, a row of heights 20 then 30. The first item goes to
                // 10 with next at 35, the second raises next to 45, and the next row starts there.
                next = ( current + items[order[i]].height + gap );
            }
            else
            {
                // Items with the same anchor as the tallest one are placed using its offset, so
                // they line up with it.
                if( items[order[i]].anchor == max.anchor ) {
                    positions[order[i]][1] = ( current - max.getVerticalOffset() );
                }
                else
                {
                    positions[order[i]][1] = ( current - items[order[i]].getVerticalOffset() );
                }
                int temp = ( current + items[order[i]].height + gap );
                if(next < temp) next = temp;
            }
        }

        extent[3] = 0;
        viewport[1] = 0;
        scrollOffset = viewport[1];
    }

    public final void layoutColumns( int initX, int gap )
    {
        updateSizes();
        int[] order = sortedOrder();

        int entryPadding = 0;
        // Padding comes from the first MenuEntry in insertion order.
        for(int i=0;i<count;i++)
        {
            if(items[i] instanceof MenuEntry)
            {
                entryPadding = ((MenuEntry)items[i]).padding;
                break;
            }
        }

        int prev = -1;
        int x = initX;
        for( int i = 0; i < count; i++ )
        {
            // Items at the screen centre x, where layoutGroup puts HCENTER components, are left
            // alone and do not advance the row.
            if( positions[order[i]][0] == BitmapFont.screenWidth >> 1 )
            {
                continue;
            }

            // check for new row
            if( prev == positions[order[i]][1] )
            {
                positions[order[i]][0] = ( x - items[order[i]].getHorizontalOffset() );
            }
            else
            {
                // Example: initX 10, gap 4, and cells of width 50 and 30 land at 10 and 64.
                x = initX; // new row, set starting x-postion
                                        // new row, setting label width for both, label and value cell
                if(items[order[i]] instanceof MenuEntry)
                {
                    // A row starting with a MenuEntry begins entryPadding further left, and that
                    // entry is widened by the same amount.
                    x -= entryPadding;
                    items[order[i]].width += entryPadding;
                }
                prev = positions[order[i]][1];
                positions[order[i]][0] = ( x - items[order[i]].getHorizontalOffset() );
            }
            // update position for next cell
            x += items[order[i]].width + gap;
        }

        extent[3] = 0;
        viewport[1] = 0;
        scrollOffset = viewport[1];
    }

    public final void updateTexts()
    {
        // Lets each MenuEntry recompute its own layout; other item kinds are untouched.
        for(int i=0;i<count;i++)
        {
            if(items[i] instanceof MenuEntry)
            {
                ((MenuEntry)items[i]).layout();
            }
        }
    }

    //finds longest absolute static text length
    // prepares cells for uniform text width
    public final void unifyWidths()
    {
        // -1 marks that no MenuEntry was found, in which case nothing changes.
        int maxWidth = -1;
        for(int i=0;i<count;i++)
        {
            if(items[i] instanceof MenuEntry)
            {
                maxWidth = Math.max(maxWidth, ((MenuEntry)items[i]).hintX);
            }
        }
        if (maxWidth > -1)
        {
            for(int i=0;i<count;i++)
            {
                if(items[i] instanceof MenuEntry)
                {
                    ((MenuEntry)items[i]).hintX = maxWidth;
                }
            }
        }
    }

    // renumbers entries top to bottom, skipping those numbered "-1"
    public final void renumberItems()
    {
        // Numbers start at 1 and stay consecutive in the top-to-bottom order given by sortedOrder.
        int index = 1;
        int[] order = sortedOrder();

        for(int i=0;i<count;i++)
        {
            if(items[order[i]] instanceof MenuEntry)
            {
                if(!((MenuEntry)items[order[i]]).indexText.equals("-1"))
                {
                    ((MenuEntry)items[order[i]]).indexText = "" + index;
                    index++;
                }
            }
        }
    }

    public final void clearTextInputs()
    {
        for(int i=0;i<count;i++)
        {
            // For each text field, empties the text, moves the caret to 0 and turns overwriting
            // off.
            if(items[i] instanceof TextField2)
            {
                ((TextField2)items[i]).overwriting = false;
                ((TextField2)items[i]).text.delete(0, ((TextField2)items[i]).text.length());
                ((TextField2)items[i]).caretPos = 0;
            }
        }
    }

    public final void updateSizes()
    {
        for(int i=0;i<count;i++)
        {
            if(items[i] instanceof TextField2)
            {
                TextField2 tf2 = (TextField2)items[i];
                // Only fields flagged pendingCommit are resized.
                if(tf2.pendingCommit)
                {
                    tf2.height = BitmapFont.fontImages[TextField2.fontIndex].getHeight() + 6;
                    // Glyph width is the font image width split evenly by the number of characters
                    // in its charset.
                    int cellWidth = BitmapFont.fontImages[TextField2.fontIndex].getWidth() / BitmapFont.charSets[TextField2.fontIndex].length();
                    int initLength = ( (tf2.initialMaxLength == -1) ? tf2.maxLength : tf2.initialMaxLength);
                    // Each character gets its glyph plus 2 pixels, and 2 more are added: 6-pixel
                    // glyphs and length 8 give 48 + 18 = 66. An initialMaxLength of -1 falls back
                    // to maxLength.
                    tf2.width = (cellWidth*initLength + 2 * (1 + initLength));
                }
            }
        }
    }

    public final void shiftHorizontal(int delta)
    {
        for(int i=0;i<count;i++)
        {
            // Moves each MenuEntry's own x field, not its positions row.
            if(items[i] instanceof MenuEntry)
            {
                ((MenuEntry)items[i]).x += delta;
            }
        }
    }

    //returns rightmostPoint
    public final int[] layoutGroup(Object[] layout, int level, int[] start, int gap)
    {
        // Serves first as the running placement point, then is overwritten with the group's width
        // and height measured from start, which the caller receives.
        int[] rightmostPoint = new int[2];
        rightmostPoint[0] = start[0];
        rightmostPoint[1] = start[1];

        int rightmostX = 0;
        int bottomY = 0;

        // children requests
        int[] childPoint = null;
            
        // An Integer entry sets the space for later items, an Integer just after a component sets
        // the space after that component, and the last entry gets none.
        int space = gap;
        //add components
        for( int j = 0; j < layout.length; j++ )
        {
            if(layout[j] == null)
                continue;

            if(layout[j] instanceof Integer)
            {
                space = ((Integer)layout[j]).intValue();
                continue;
            }
            else if(j < layout.length - 1)
            {
                if(layout[j+1] instanceof Integer)
                    space = ((Integer)layout[j+1]).intValue();
            }

            if(j == layout.length - 1)
                space = 0;

            // Nested arrays are laid out one level deeper and sized as a single child. Components
            // anchored HCENTER are added at half the screen width, which layoutColumns then skips.
            if(layout[j].getClass().isArray())
            {
                childPoint = layoutGroup((Object[])layout[j], level+1, rightmostPoint, gap);
            }
            else
            {
                //component point request
                Component cmp = (Component)layout[j];
                // component start from next point
                if(( cmp.anchor & Graphics.HCENTER ) == Graphics.HCENTER)
                    addItem(cmp, BitmapFont.screenWidth >> 1, rightmostPoint[1]);
                else
                    addItem(cmp, rightmostPoint[0], rightmostPoint[1]);
                //request next start point
                childPoint = new int[] {cmp.width, cmp.height};
            }

            // Even levels stack downward and odd levels run rightward, because level % 2 and
            // (level + 1) % 2 zero out one axis. Example at level 0, gap 4, heights 20 then 30
            // from y 0: the first child reaches 24, the second (last, space 0) reaches 54. The
            // group is then 54 high and as wide as its widest child.
            rightmostX = Math.max(rightmostX, rightmostPoint[0]+childPoint[0]+space*(level % 2));
            bottomY = Math.max(bottomY, rightmostPoint[1]+childPoint[1]+space*((level + 1) % 2));

            // next point
            rightmostPoint[0] += (childPoint[0] + space)*(level % 2);
            rightmostPoint[1] += (childPoint[1] + space)*((level + 1) % 2);
        }

        rightmostPoint[0] = rightmostX - start[0];
        rightmostPoint[1] = bottomY - start[1];

        return rightmostPoint;
    }
}
