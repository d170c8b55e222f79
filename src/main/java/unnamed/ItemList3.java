/*
 * Abstract list screen that turns the items from getItemAt into cached row widgets, then draws,
 * scrolls and focuses them as a single column or as a grid of columnCount cells per row. getCellAt
 * builds one ScreenBinding per item through createNativeItem and keeps it in cellMap. setItemCount
 * sizes the per-top-row cache of visible counts, sums the content height and re-applies focus.
 * applyFocus moves focus to a focusable row, reloads that row's commands into activeItems and
 * shifts topIndex and the scroll bar so the row stays in view. handleKeyPress turns keys into
 * moveSelection calls, and updateScroll advances animations each frame. getItemHeight builds
 * repaint masks with the same per-row bits that paint tests in flags.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Registers itself as its own ScrollOwner listener in the constructor, so scroll callbacks come
 * back to the overrides below.
 */
public abstract class ItemList3 extends ScrollableBase implements ScrollOwner {
	/**
	 * The only layout style the constructor accepts; any other value throws.
	 */
	private static final int LAYOUT_COLUMNS = 3;
	private int pendingIndex;
	/**
	 * Index of the focused item in getItemAt numbering; paint treats -1 as no focused row.
	 */
	private int focusIndex;
	/**
	 * Binding of the focused row. It receives forwarded keys and per-frame updates, and its
	 * commands fill activeItems.
	 */
	private ScreenBinding focusedCell;
	/**
	 * Item index drawn at the top of the viewport, and the index into visibleCountCache.
	 */
	private int topIndex;
	/**
	 * Dispatched on the select key when the focused row has no first command; onItemRemoved clears
	 * it when that command is removed.
	 */
	private Choice fallbackItem;
	private ScrollHeader headerItem;
	/**
	 * Sum of the unselected heights of all rows, plus the header bar when it is laid out inline;
	 * fed to the scroll bar as content size.
	 */
	private int contentHeight;
	/**
	 * Image id of the icon drawn in the top icon strip; 8 by default, replaced by the focused
	 * item's icon in resetScrollIndex.
	 */
	private short iconId;
	private int itemCount = 0;
	private boolean active;
	private boolean interactive = false;
	/**
	 * Maps each ResourceInfo to its ScreenBinding. Keys are compared with equals and hashCode, so
	 * equal items share one cell.
	 */
	private Hashtable cellMap;
	/**
	 * Commands of the focused row already appended to the menus. The contains check in
	 * addTrailingItems uses it to avoid adding one twice.
	 */
	private Vector activeItems;
	private Spinner overlay;
	/**
	 * Together with allItemsLoaded, makes each loading method run once per focus; clearItems
	 * resets both.
	 */
	private boolean trailingItemsLoaded;
	private boolean allItemsLoaded;
	/**
	 * 0 draws a single column; any other value takes the grid branch in paint, and 1 turns on grid
	 * arrow-key moves.
	 */
	private int layoutMode;
	/**
	 * In paged mode applyFocus keeps the focused row pageRows rows below the top and does not move
	 * the scroll bar.
	 */
	private boolean paged;
	/**
	 * Pixel shift added to the body top in paged mode when the focus is within the first pageRows
	 * rows, so those rows sit lower on screen.
	 */
	private int scrollOffset;
	/**
	 * Unselected and selected heights of item 0, measured in setItemCount in paged mode and used
	 * for pageRows and the spread transition.
	 */
	private int firstItemHeight;
	private int firstItemFullHeight;
	private ImageStack scrollIndicator;
	/**
	 * 0 means no transition, 1 slides the rows in from the right edge, 2 spreads rows apart and
	 * closes them up; transitionStep counts from 0 to transitionSteps.
	 */
	private byte transitionType;
	private int transitionStep;
	private int transitionSteps;
	private boolean slideEnabled;
	/**
	 * Cells per grid row, and the focus step for the vertical keys in grid mode.
	 */
	private int columnCount;
	private int gapSize;
	private int wrapCount;
	/**
	 * Screen centre where the spinner overlay is painted; recomputed in reinitialize.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Cached count of fully visible rows for each top index, where 0 means not yet counted.
	 * setItemCount replaces it and clearCells zeroes it.
	 */
	private byte[] visibleCountCache;
	/**
	 * When set, item 0 is drawn as a row above the header bar and scrolling starts at index 1.
	 */
	private boolean headerShown;
	private int anchor;
	/**
	 * Set once any built cell reports hasFixedHeight; getItemHeight then polls PercentGauge rows
	 * for changed percentages.
	 */
	private boolean hasDynamicItems;
	/**
	 * Rows kept above the focused row in paged mode, computed in setItemCount; default 3.
	 */
	private int pageRows;
	/**
	 * Cached indexes of the first and last focusable rows, with -1 meaning recompute; reset
	 * whenever cells are dropped.
	 */
	private int firstFocusableIndex;
	private int lastFocusableIndex;
	private int headerOffset;
	private boolean leftCommandEnabled;
	private boolean rightCommandEnabled;
	private boolean cyclic = true;
	private boolean showIcons = true;

	/**
	 * Uses style 3, the only one the other constructor accepts.
	 */
	public ItemList3() {
		this(3);
	}

	/**
	 * The argument only selects the setup; any value other than LAYOUT_COLUMNS throws
	 * IllegalStateException after the field defaults are set.
	 */
	public ItemList3(int layoutStyle) {
		this.iconId = 8;
		this.active = true;
		this.trailingItemsLoaded = false;
		this.allItemsLoaded = false;
		this.layoutMode = 0;
		this.paged = false;
		this.scrollOffset = 0;
		this.transitionType = 0;
		this.transitionStep = 0;
		this.transitionSteps = 5;
		this.slideEnabled = false;
		this.columnCount = 3;
		this.gapSize = 2;
		this.wrapCount = 0;
		this.visibleCountCache = new byte[1];
		this.anchor = 0;
		this.hasDynamicItems = false;
		this.pageRows = 3;
		this.firstFocusableIndex = -1;
		this.lastFocusableIndex = -1;
		this.headerOffset = 0;
		this.leftCommandEnabled = false;
		this.rightCommandEnabled = false;
		this.setListener(this);
		this.pendingIndex = 0;
		this.focusIndex = 0;
		this.layoutMode = 0;
		switch (layoutStyle) {
		case LAYOUT_COLUMNS: {
			this.cellMap = new Hashtable();
			this.topIndex = 0;
			this.contentHeight = 0;
			// Half of Resources layout values 0 and 1, the point where the spinner is centred.
			this.centerX = Resources.getLayoutValue(0) / 2;
			this.centerY = Resources.getLayoutValue(1) / 2;
			this.active = true;
			// The viewport is getRowHeight high; setHeader later shrinks it by the header height.
			this.scrollBar.setViewSize(this.getRowHeight());
			this.activeItems = new Vector();
			break;
		}
		default: {
			throw new IllegalStateException();
		}
		}
	}

	/**
	 * Created on first use, and only after Resources reports loaded; until then it returns null,
	 * so callers check for null before using the overlay field.
	 */
	private Spinner getOverlay() {
		if (null == this.overlay && Resources.isLoaded()) {
            this.overlay = new Spinner();
        }
		return this.overlay;
	}

	/**
	 * Switches paged mode on and hides the scroll bar, which shows only for a single column that
	 * is not paged.
	 */
	public final void setPaged(final boolean paged) {
		this.paged = true;
		this.scrollBar.setVisible(this.layoutMode != 1 && !this.paged);
	}

	/**
	 * Switches to grid mode (layoutMode 1), which also hides the scroll bar.
	 */
	public final void setColumnLayout(final int layoutMode) {
		this.layoutMode = 1;
		this.scrollBar.setVisible(this.layoutMode != 1 && !this.paged);
	}

	/**
	 * On losing focus, the scroll bar is fitted back to the full viewport, undoing the header
	 * offset that setHeader applies.
	 */
	public final void onFocusChanged(final boolean focusActive) {
		super.onFocusChanged(focusActive);
		if (!focusActive) {
			this.scrollBar.setViewSize(this.getRowHeight());
			this.scrollBar.setY(this.getContentTop());
			this.scrollBar.setTrackLength(this.getTextWidth());
		}
	}

	/**
	 * Counts the rows from topIndex that fit wholly inside getRowHeight, counting the header and
	 * the focused row's selected height. Example: viewport 100, header 20, focused row 0 at 40 and
	 * rows of 30: 20+40=60, +30=90, +30=120>100, so it returns 2. The result is cached per
	 * topIndex. A count of 0 is never served from the cache, so it is recomputed on each call.
	 */
	private int countVisibleItems() {
		synchronized (this.visibleCountCache) {
			if (this.visibleCountCache != null && this.topIndex >= 0 && this.topIndex < this.visibleCountCache.length
					&& this.visibleCountCache[this.topIndex] > 0) {
				return this.visibleCountCache[this.topIndex];
			}
		}
		int itemHeight = 0;
		// A present header sits above the rows, together with item 0 when headerShown, so its
		// height is used up before any row.
		if (this.headerItem != null && this.headerItem.isPresent()) {
            itemHeight = this.headerItem.getHeight(false) + this.getHeaderHeight(false);
        }
		int rowHeight = this.getRowHeight();
		int i = 0;
		// The loop also ends when getCellAt returns null, so the count never passes the last item
		// getItemAt supplies.
		while (this.topIndex + i < this.itemCount) {
			ScreenBinding cell;
			if ((cell = this.getCellAt(this.topIndex + i)) == null) {
                break;
            }
			// A header that is not present is drawn inline, before item 0 or after item 0 when
			// headerShown, so it uses row space at that point.
			if (this.topIndex + i == 0 && !this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                itemHeight += this.headerItem.getHeight(false);
            } else if (this.topIndex + i == 1 && this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                itemHeight += this.headerItem.getHeight(false);
            }
			// The focused row is measured with its selected height, which can differ from its
			// normal height.
			int n = cell.getOwner().getHeight(this.topIndex + i == this.focusIndex);
			// A row that would overflow is not counted, so partly visible rows never add to the
			// count.
			if (itemHeight + n > rowHeight) {
                break;
            }
			itemHeight += n;
			++i;
		}
		synchronized (this.visibleCountCache) {
			if (this.visibleCountCache != null && this.topIndex >= 0 && this.topIndex < this.visibleCountCache.length) {
                this.visibleCountCache[this.topIndex] = (byte) i;
            }
		}
		return i;
	}

	/**
	 * Supplies the item at an index; null ends the rows early in getCellAt, paint and
	 * countVisibleItems.
	 */
	public abstract ResourceInfo getItemAt(final int p0);

	public final boolean isHeaderShown() {
		return this.headerShown;
	}

	/**
	 * Turns header-row mode on; getTitle and the scroll start at index 1 depend on it.
	 */
	public final void setHeaderShown(final boolean headerShown) {
		this.headerShown = true;
	}

	/**
	 * The base title is returned only in header-row mode, otherwise null.
	 */
	public final String getTitle() {
		return this.headerShown ? super.getTitle() : null;
	}

	/**
	 * Top of the list body. For layout style 1 with an icon it centres the viewport vertically
	 * below image 6 and adds a quarter of layout value 6; in compact mode it is layout value 13;
	 * otherwise 0.
	 */
	private int getContentTop() {
		if (this.layoutStyle == 1 && this.icon != null) {
			final int n = (Resources.getLayoutValue(1) - Resources.getImageHeight((short) 6) - (this.viewHeight - 12)) / 2;
			final int n2 = Resources.getLayoutValue(6) / 4;
			return n + n2;
		}
		if (this.compactMode) {
			return Resources.getLayoutValue(13);
		}
		return 0;
	}

	/**
	 * Same result as getContentTop; the single-column branch of paint reads it.
	 */
	private int getContentTopCopy() {
		if (this.layoutStyle == 1 && this.icon != null) {
			final int n = (Resources.getLayoutValue(1) - Resources.getImageHeight((short) 6) - (this.viewHeight - 12)) / 2;
			final int n2 = Resources.getLayoutValue(6) / 4;
			return n + n2;
		}
		if (this.compactMode) {
			return Resources.getLayoutValue(13);
		}
		return 0;
	}

	/**
	 * Left edge of the rows. For layout style 1 with an icon it centres a bar of width barWidth-10
	 * and adds a quarter of layout value 6; otherwise layout value 7.
	 */
	private int getBodyX() {
		if (this.layoutStyle == 1 && this.icon != null) {
			final int n = (Resources.getLayoutValue(0) - (this.barWidth - 10)) / 2;
			final int n2 = Resources.getLayoutValue(6) / 4;
			return n + n2;
		}
		return Resources.getLayoutValue(7);
	}

	/**
	 * Draws in layers: base screen, scroll bar, top icon strip, title, spinner, then the rows
	 * clipped to the viewport, and last the soft-key menus so they cover the rows. Each layer is
	 * gated by a bit in flags.
	 */
	public final void paint(final Graphics graphics) {
		super.paint(graphics);
		// Bit 0x2000000 of flags gates the scroll bar.
		if ((this.flags & 33554432) != 0x0) {
            this.scrollBar.paint(graphics, 0, 0);
        }
		// Bit 0x20000000 gates the icon strip, the bit resetScrollIndex requests; the strip is
		// first cleared to layout colour 71, over twice the width of image 8.
		if (this.ready && this.showIcons && (this.flags & 536870912) != 0x0) {
			graphics.setColor(Resources.getLayoutValue(71));
			graphics.fillRect(Resources.getLayoutValue(22) - Resources.getImageWidth((short) 8), Resources.getLayoutValue(23),
					Resources.getImageWidth((short) 8) << 1, Resources.getImageHeight((short) 8));
			Image iconImg = null;
			// Icon priority: image 284 while MenuScreen is playing, then image 270 while
			// hasActiveLayout, else the focused item's iconId. Anchor 17 is HCENTER|TOP in MIDP
			// Graphics.
			if (MenuScreen.isPlaying()) {
				iconImg = Resources.getImage((short) 284);
				if (null != iconImg) {
                    graphics.drawImage(iconImg, Resources.getLayoutValue(22), Resources.getLayoutValue(23), 17);
                }
			} else if (this.hasActiveLayout()) {
				iconImg = Resources.getImage((short) 270);
				if (null != iconImg) {
                    graphics.drawImage(iconImg, Resources.getLayoutValue(22) - 2, Resources.getLayoutValue(23), 17);
                }
			} else {
				iconImg = Resources.getImage(this.iconId);
				if (null != iconImg) {
                    graphics.drawImage(iconImg, Resources.getLayoutValue(22), Resources.getLayoutValue(23), 17);
                }
			}
		}
		// The title is drawn only while showTitle is set and resetScrollIndex has provided text,
		// in the colour chosen there.
		if (this.showTitle && this.titleText != null) {
			graphics.setColor(this.titleColor);
			Resources.getSecondaryRenderer().drawString(graphics, this.titleText, MenuScreen.getCenterX(), MenuScreen.getBottomY(), MenuScreen.getTitleAnchor());
		}
		// Bit 0x4000000 gates the spinner, which getItemHeight requests whenever hasActiveLayout.
		if ((this.flags & 0x4000000) != 0x0 && this.hasActiveLayout() && null != this.getOverlay()) {
            this.overlay.paintSpinner(graphics, this.centerX, this.centerY);
        }
		// Single-column layout.
		if (this.layoutMode == 0) {
			int bodyX = this.getBodyX();
			int contentTopCopy = this.getContentTopCopy();
			int n4 = 0;
			int n6 = 0;
			int n5 = Resources.getLayoutValue(0);
			// The rows get narrower by the thumb width only while the scroll bar can scroll.
			if (this.scrollBar.isScrollable()) {
                n5 -= this.scrollBar.getThumbWidth();
            }
			// The background is redrawn only on a full repaint, when all 20 row bits are set;
			// without a background object it is filled with layout colour 71. Anchor 20 is
			// TOP|LEFT.
			if ((this.flags & 0xFFFFF) == 0xFFFFF) {
				if (this.background == null) {
					graphics.setColor(Resources.getLayoutValue(71));
					graphics.fillRect(1, contentTopCopy, n5 - 1, this.getRowHeight());
				}
				if (this.icon != null) {
                    graphics.drawImage(this.icon, this.backgroundX, this.backgroundY, 20);
                }
			}
			// Rows are clipped to the viewport, so a last row that passes the bottom is cut off.
			graphics.setClip(1, contentTopCopy, Resources.getLayoutValue(0), this.getRowHeight());
			// A present header is drawn at the top: item 0 first when headerShown, then the bar
			// below it, and n4 tracks the running y offset.
			if (this.headerItem != null && this.headerItem.isPresent()) {
				final ScreenBinding firstCell;
				if (this.headerShown && (firstCell = this.getCellAt(0)) != null && firstCell.getOwner() != null) {
					if ((this.flags & 0xFFFFF) == 0xFFFFF) {
                        firstCell.getOwner().paint(graphics, bodyX, contentTopCopy, false, Resources.getLayoutValue(0), false, this.background);
                    }
					n4 = firstCell.getOwner().getHeight(false);
				}
				if ((this.flags & 0xFFFFF) == 0xFFFFF) {
					int n7 = n5;
					// In fullscreen the bar spans the whole screen width even when the scroll bar
					// takes room.
					if (MenuScreen.display.isFullscreen() && this.headerItem.isPresent()) {
                        n7 = Resources.getLayoutValue(0);
                    }
					this.headerItem.paintBar(graphics, bodyX, contentTopCopy + n4, false, n7, false, this.background);
				}
				n4 += this.headerItem.getHeight(false);
			}
			// With a scroll indicator the rows start at x 48, to the right of the indicator
			// images.
			if (this.scrollIndicator != null) {
                bodyX = 48;
            }
			// Paged mode moves the rows down by the offset applyFocus set.
			if (this.paged && this.scrollOffset != 0) {
                contentTopCopy += this.scrollOffset;
            }
			// vertical spread of the unfocused rows and horizontal shift of the focused row
			int n = 0;
			int n2 = 0;
			// Slide: bodyX moves from the screen edge to its place. Example: width 240, bodyX 8, 5
			// steps: step 1 gives 240-232*1/5=194, step 5 gives 8. Spread: with pageRows 3 and
			// rows of 20 the spread starts at 60 and the focused row 48 px left, both reaching 0
			// at the last step.
			if (this.transitionType == 1) {
				final int slide = (Resources.getLayoutValue(0) - bodyX) * this.transitionStep / this.transitionSteps;
				bodyX = Resources.getLayoutValue(0) - slide;
			} else if (this.transitionType == 2) {
				final int n15 = this.pageRows * this.firstItemHeight;
				n = n15 - n15 * this.transitionStep / this.transitionSteps;
				n2 = -(48 - 48 * this.transitionStep / this.transitionSteps);
			}
			// Runs at least once and stops after the first row that ends below the viewport, so
			// that row is drawn clipped.
			do {
				ScreenBinding cell;
				if (this.topIndex + n6 >= this.itemCount || (cell = this.getCellAt(this.topIndex + n6)) == null) {
                    break;
                }
				// Inline header bar placed before item 0 when header-row mode is off.
				if (this.topIndex + n6 == 0 && !this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
					if ((this.flags & 0xFFFFF) == 0xFFFFF) {
                        this.headerItem.paintBar(graphics, bodyX, contentTopCopy + n4, false, n5, false, this.background);
                    }
					n4 += this.headerItem.getHeight(false);
				}
				// The focused row is drawn selected; focusIndex -1 selects nothing.
				final boolean selected = this.focusIndex != -1 && this.topIndex + n6 == this.focusIndex;
				// Only rows whose bit (counted from topIndex) is set in flags are painted, but
				// every row's height is added, so later rows keep their positions.
				if ((this.flags & 1 << n6) != 0x0) {
					int dx = 0;
					int dy = 0;
					if (selected) {
                        dx = n2;
                    }
					// During the spread, rows above the focus are pushed up and rows below pushed
					// down by the same amount.
					if (n != 0 && !selected) {
						if (this.topIndex + n6 < this.focusIndex) {
                            dy = -n;
                        } else {
                            dy = n;
                        }
					}
					cell.getOwner().paint(graphics, bodyX + dx, contentTopCopy + n4 + dy, selected, n5, false, this.background);
				}
				// The selected height is used for the focused row, matching countVisibleItems.
				n4 += cell.getOwner().getHeight(selected);
				// In header-row mode the inline bar follows item 0.
				if (this.topIndex + ++n6 == 1 && this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
					if ((this.flags & 0xFFFFF) == 0xFFFFF) {
                        this.headerItem.paintBar(graphics, bodyX, contentTopCopy + n4, false, n5, false, this.background);
                    }
					n4 += this.headerItem.getHeight(false);
				}
			} while (n4 <= this.getRowHeight());
			// The indicator is painted after the rows, on top of them and inside the same clip.
			if (this.scrollIndicator != null) {
                this.scrollIndicator.paint(graphics);
            }
			// Restores the full-screen clip for the menus drawn next.
			graphics.setClip(0, 0, Resources.getLayoutValue(0), Resources.getLayoutValue(1));
		} else {
			// Grid layout. Rows start 1.5 times layout value 7 from the left, or at the centred
			// bar for layout style 1 with an icon.
			int n27;
			if (this.layoutStyle == 1 && this.icon != null) {
				n27 = (Resources.getLayoutValue(0) - (this.barWidth - 10)) / 2 + Resources.getLayoutValue(6) / 4;
			} else {
				n27 = Resources.getLayoutValue(7) * 3 / 2;
			}
			final int top = this.getContentTop();
			graphics.setClip(1, top, Resources.getLayoutValue(0), this.getRowHeight());
			Resources.getLayoutValue(1);
			Resources.getImageHeight((short) 6);
			Resources.getLayoutValue(70);
			int n23 = 0;
			int n31 = 0;
			// Available width, narrowed by the thumb while the scroll bar can scroll.
			int n26 = Resources.getLayoutValue(0);
			if (this.scrollBar.isScrollable()) {
                n26 -= this.scrollBar.getThumbWidth();
            }
			if ((this.flags & 0xFFFFF) == 0xFFFFF) {
				if (this.background == null) {
					graphics.setColor(Resources.getLayoutValue(71));
					graphics.fillRect(1, top, n26 - 1, this.getRowHeight());
				}
				if (this.icon != null) {
                    graphics.drawImage(this.icon, this.backgroundX, this.backgroundY, 20);
                }
			}
			int n24 = 0;
			int n32 = 0;
			// Cells run left to right; n32 adds cell widths and n24 counts cells in the current
			// row. Every cell owner must be an ImageListItem, or the cast throws
			// ClassCastException. Example: columnCount 3 with 40-wide cells gives x offsets 0, 40,
			// 80, then a new row.
			while (this.topIndex + n31 < this.itemCount) {
				ScreenBinding cell;
				if ((cell = this.getCellAt(this.topIndex + n31)) == null) {
                    break;
                }
				// Unlike the single column, the grid draws the header bar inline here whether or
				// not the header is present.
				if (this.topIndex + n31 == 0 && !this.headerShown && this.headerItem != null) {
					if ((this.flags & 0xFFFFF) == 0xFFFFF) {
						int n30 = n26;
						if (MenuScreen.display.isFullscreen() && this.headerItem.isPresent()) {
                            n30 = Resources.getLayoutValue(0);
                        }
						this.headerItem.paintBar(graphics, n27, top + n23, false, n30, false, this.background);
					}
					n23 += this.headerItem.getHeight(false);
				}
				// Selection is tested against the absolute index, as in the single column.
				final boolean selected = this.focusIndex != -1 && this.topIndex + n31 == this.focusIndex;
				if ((this.flags & 1 << n31) != 0x0) {
					cell.getOwner().paint(graphics, n27 + n32, top + n23, selected, n26, false, this.background);
				}
				++n24;
				// The y offset grows only when a row fills, by the height of its last cell, so a
				// part row adds no height.
				n32 += ((ImageListItem) cell.getOwner()).getItemWidth();
				// a full row moves down by one row height
				if (n24 >= this.columnCount) {
					n24 = 0;
					n32 = 0;
					n23 += cell.getOwner().getHeight(selected);
				}
				// In header-row mode the bar is drawn after item 0.
				if (this.topIndex + ++n31 == 1 && this.headerShown && this.headerItem != null) {
					if ((this.flags & 0xFFFFF) == 0xFFFFF) {
						int n30 = n26;
						if (MenuScreen.display.isFullscreen() && this.headerItem.isPresent()) {
                            n30 = Resources.getLayoutValue(0);
                        }
						this.headerItem.paintBar(graphics, n27, top + n23, false, n30, false, this.background);
					}
					n23 += this.headerItem.getHeight(false);
				}
				// Stops once the y offset passes the viewport; cells beyond it are not visited.
				if (n23 > this.getRowHeight()) {
                    break;
                }
			}
			graphics.setClip(0, 0, Resources.getLayoutValue(0), Resources.getLayoutValue(1));
		}

		// Bit 0x40000000 gates the soft-key menus, drawn last so they cover the list.
		if ((this.flags & 0x40000000) != 0x0) {
			if (this.rightMenuOpen) {
                this.paintRightMenu(graphics);
            }
			if (this.leftMenuOpen) {
                this.paintLeftMenu(graphics);
            }
		}
	}

	/**
	 * Height of item 0 when headerShown (it sits above the header bar), otherwise 0; the argument
	 * does not affect the result.
	 */
	private int getHeaderHeight(final boolean b) {
		int n = 0;
		if (this.headerShown) {
			final ScreenBinding cell;
			if ((cell = this.getCellAt(0)) != null && cell.getOwner() != null) {
                n = cell.getOwner().getHeight(false);
            }
		}
		return n;
	}

	/**
	 * Scrolling moves the focus; it never moves the view without it.
	 */
	public final void scrollBy(final int step) {
		this.moveSelection(step);
	}

	/**
	 * Moves focus by step with wrapping and skips rows that cannot take focus. Wrapping needs
	 * device support and cyclic; while the key is held (scrollingUp or scrollingDown set) the
	 * focus stops at the end and the flag clears, so the next press wraps. Example: 5 items, focus
	 * 4, step 1, fresh press: the target wraps to 0. Every index below itemCount must yield a
	 * cell, or getCellAt(n).getOwner() throws.
	 */
	public final void moveSelection(final int step) {
		final boolean wrapAllowed = MenuScreen.display.wrapAllowed() && this.cyclic;
		int n;
		// Going below 0 wraps to the last item, or clamps to 0 and clears the held flag.
		if ((n = this.focusIndex + step) < 0) {
			if (!this.scrollingUp && wrapAllowed) {
                n = this.itemCount - 1;
            } else {
				this.scrollingUp = false;
				n = 0;
			}
		} else if (n >= this.itemCount) {
			if (this.scrollingDown || !wrapAllowed) {
				this.scrollingDown = false;
				n = this.itemCount - 1;
			} else {
				n = 0;
			}
		}
		// The first target is remembered so the skip loop stops after a full cycle when no row can
		// take focus.
		final int start = n;
		// Non-focusable rows are skipped in the direction of step; running off an end wraps, or
		// falls back to the current focus.
		while (!this.getCellAt(n).getOwner().isFocusable()) {
			if ((n += step) < 0) {
				if (!this.scrollingUp && wrapAllowed) {
                    n = this.itemCount - 1;
                } else {
					n = this.focusIndex;
				}
			} else if (n >= this.itemCount) {
				if (!this.scrollingDown && wrapAllowed) {
                    n = 0;
                } else {
					n = this.focusIndex;
				}
			}
			if (start == n) {
                break;
            }
		}
		// applyFocus skips forward again if needed and scrolls the row into view.
		this.applyFocus(n);
		// 0x220FFFFF: all 20 row bits plus the icon strip and scroll bar bits tested in paint.
		this.requestRepaint(571473919);
	}

	/**
	 * Held-key flags and cached focusable indexes are cleared before the base reset, so the next
	 * key press can wrap and the indexes are searched again.
	 */
	protected final void reset(final boolean transitionTail) {
		this.scrollingUp = false;
		this.scrollingDown = false;
		this.firstFocusableIndex = -1;
		this.lastFocusableIndex = -1;
		super.reset(transitionTail);
	}

	/**
	 * Does the same scroll reset as resetScrollPosition after resetState.
	 */
	public void setActive(final boolean activate) {
		this.resetState(activate);
		// Only when the content fits (scroll bar visible but not scrollable): back to the top,
		// which is index 1 when the header row is shown.
		if (activate && this.scrollBar.isVisible() && !this.scrollBar.isScrollable()) {
			this.topIndex = 0;
			if (this.headerItem != null && this.headerItem.isPresent() && this.headerShown) {
                this.topIndex = 1;
            }
            this.scrollBar.setPosition(0);
			this.anchor = 0;
		}
	}

	/**
	 * Every key event also goes to the focused row's widget after the base handling.
	 */
	protected void onKeyEvent(final int keyCode) {
		super.onKeyEvent(keyCode);
		if (this.focusedCell != null) {
            this.focusedCell.getOwner().handleKey(keyCode);
        }
	}

	/**
	 * Handles keys the base screen, the key checks and the focused widget leave. From the code:
	 * -10005 selects, -10004 and -10003 step focus by +1 and -1 in the grid, and -10002 and -10001
	 * move by one row (columnCount cells in the grid).
	 */
	protected void handleKeyPress(final int n) {
		super.handleKeyPress(n);
		if (!this.consumeKey(n) && !this.isKeyConsumed(n) && !this.isKeyConsumedAt(n)) {
			this.checkLongPress(n);
			boolean consumed = false;
			// A focused widget that consumes the key blocks all list navigation and commands for
			// it.
			if (this.focusedCell != null && this.focusedCell.getOwner().consumesKey(n)) {
                consumed = true;
            }
			if (!consumed) {
				boolean moved = false;
				// Grid moves stay inside the list without wrapping and set moved, so the
				// single-step handling below does not move again. Example: 7 items, 3 columns,
				// focus 5: -10002 targets 8, past the end, so focus stays.
				if (this.focusedCell != null) {
					switch (n) {
					case -10004: {
						if (!this.compactMode && this.layoutMode == 1) {
							int n3 = this.focusIndex;
							final int itemCount = this.itemCount;
							moved = true;
							// Past the last item the target falls back to the current focus and
							// nothing moves.
							if (++n3 >= itemCount) {
                                n3 = this.focusIndex;
                            }
							if (n3 != this.focusIndex) {
                                this.moveSelection(n3 - this.focusIndex);
                            }
							break;
						}
						break;
					}
					case -10003: {
						if (!this.compactMode && this.layoutMode == 1) {
							int n4 = this.focusIndex;
							--n4;
							moved = true;
							if (n4 < 0) {
								n4 = this.focusIndex;
							}
							if (n4 != this.focusIndex) {
                                this.moveSelection(n4 - this.focusIndex);
                            }
							break;
						}
						break;
					}
					case -10002: {
						if (!this.compactMode && this.layoutMode == 1) {
							int n5 = this.focusIndex;
							// Vertical grid moves jump a whole row of columnCount cells.
							n5 += this.columnCount;
							moved = true;
							if (n5 >= this.itemCount) {
                                n5 = this.focusIndex;
                            }
							if (n5 != this.focusIndex) {
                                this.moveSelection(n5 - this.focusIndex);
                            }
							break;
						}
						break;
					}
					case -10001: {
						if (!this.compactMode && this.layoutMode == 1) {
							int n6 = this.focusIndex;
							n6 -= this.columnCount;
							moved = true;
							if (n6 < 0) {
                                n6 = this.focusIndex;
                            }
							if (n6 != this.focusIndex) {
                                this.moveSelection(n6 - this.focusIndex);
                            }
							break;
						}
						break;
					}
					}
				}
				// The second switch runs for every key, after any grid move.
				switch (n) {
				// Select dispatches the focused row's first command, or the fallback item when the
				// row has none.
				case -10005: {
					if (this.focusedCell != null) {
						if (this.focusedCell.getFirstItem() != null) {
                            this.dispatch(this.focusedCell.getFirstItem(), this);
                        } else if (this.fallbackItem != null) {
                            this.dispatch(this.fallbackItem, this);
                        }
					}
					break;
				}
				// Dispatches only when enabled and the first command reports expandable.
				case -10004: {
					if (this.rightCommandEnabled && this.focusedCell != null && this.focusedCell.getFirstItem() != null
							&& this.focusedCell.getFirstItem().isExpandable()) {
                        this.dispatch(this.focusedCell.getFirstItem(), this);
                    }
					break;
				}
				// Dispatches the base screen's single item when enabled.
				case -10003: {
					if (this.leftCommandEnabled && this.getSingleItem() != null) {
                        this.dispatch(this.getSingleItem(), this);
                    }
					break;
				}
				// In a grid a move already made sets moved, so this single step is skipped; the
				// canvas repaints at once instead of waiting for a frame.
				case -10002: {
					if (this.focusedCell != null && !moved) {
						this.moveSelection(1);
						MenuScreen.getCanvas().repaint();
						// The first press marks the key as held and records the time; while held,
						// moveSelection clamps at the end instead of wrapping.
						if (!this.scrollingDown) {
							this.scrollingDown = true;
                            this.lastDownTime = System.currentTimeMillis();
						}
					}
					break;
				}
				case -10001: {
					if (this.focusedCell != null && !moved) {
						this.moveSelection(-1);
						MenuScreen.getCanvas().repaint();
						if (!this.scrollingUp) {
							this.scrollingUp = true;
                            this.lastUpTime = System.currentTimeMillis();
						}
					}
					break;
				}
				}
			}
		}
	}

	/**
	 * Per-frame step. The spinner, header and indicator animate; the header and focused row pause
	 * while the screen is busy or locked.
	 */
	protected void updateScroll() {
		super.updateScroll();
		if (this.hasActiveLayout() && null != this.getOverlay()) {
            this.overlay.advance();
        }
		if (this.headerItem != null && this.headerItem.isPresent() && !this.isBusy() && !this.isLocked()) {
            this.headerItem.onFrame();
        }
		if (this.scrollIndicator != null) {
            this.scrollIndicator.advance();
        }
		// The step counts up to transitionSteps, and one frame later the type drops to 0, so the
		// last step is shown once before the transition ends.
		if (this.transitionType != 0) {
			if (this.transitionStep < this.transitionSteps) {
                ++this.transitionStep;
            } else {
                this.transitionType = 0;
            }
		}
		if (this.focusedCell != null && !this.isBusy() && !this.isLocked()) {
            this.focusedCell.getOwner().onFrame();
        }
	}

	// Bit mask of the visible rows that need repainting.
	public int getItemHeight() {
		// Starts empty; each check below adds the bits its change needs.
		int n = 0;
		// Gauges are polled only after a fixed-height cell has been built. Each refreshed gauge
		// sets its row bit (counted from topIndex) plus the 0x40000000 bit paint uses for the
		// menus.
		if (this.hasDynamicItems) {
			final int countVisibleItems = this.countVisibleItems();
			final int end = Math.min(this.topIndex + countVisibleItems, this.itemCount);
			for (int i = this.topIndex; i < end; ++i) {
				final ScreenBinding cell;
				if ((cell = this.getCellAt(i)) != null && cell.getOwner() != null && cell.getOwner() instanceof PercentGauge && ((PercentGauge) cell.getOwner()).refreshPercent()) {
                    n |= (1 << i - this.topIndex | 0x40000000);
                }
			}
		}
		// An active focused row replaces the mask with its own bit, so gauge bits set above are
		// dropped. Example: topIndex 2, focus 4 gives 0x40000004.
		if (this.focusedCell != null && this.focusedCell.getOwner().isActive()) {
            n = (1 << this.focusIndex - this.topIndex | 0x40000000);
        }
		// 0x400FFFFF repaints all rows and the menus while the header or the indicator animates.
		if (this.headerItem != null && this.headerItem.isHeaderActive()) {
            n |= 0x400FFFFF;
        }
		if (this.scrollIndicator != null && this.scrollIndicator.isAnimating()) {
            n |= 0x400FFFFF;
        }
		// Requests the spinner bit while hasActiveLayout.
		if (this.hasActiveLayout()) {
            n |= 0x4000000;
        }
		return n;
	}

	/**
	 * Refreshes the top icon and title from the focused row's first command. The defaults are icon
	 * 8, no title and white 0xFFFFFF, and only a ResourceInfo command replaces them.
	 */
	public final void resetScrollIndex() {
		if (this.focusedCell != null) {
			this.iconId = 8;
			this.titleText = null;
			this.titleColor = 16777215;
			Choice firstItem = null;
			if ((firstItem = this.focusedCell.getFirstItem()) != null && firstItem instanceof ResourceInfo) {
				final ResourceInfo item = (ResourceInfo) firstItem;
				this.iconId = item.getIconId();
				this.titleText = item.getCaption();
				// Grey 0x888888 when the command is disabled or hidden.
				this.titleColor = ((item.isEnabled() && item.isVisible()) ? 16777215 : 8947848);
			}
			// Requests only the icon strip bit.
			this.requestRepaint(536870912);
		}
	}

	/**
	 * Public entry to applyFocus; an index outside 0..itemCount-1 only clears focus, and only when
	 * the list is empty.
	 */
	public final void setFocusIndex(final int n) {
		this.applyFocus(n);
	}

	/**
	 * Steps: move to a focusable row, hand the selection over, refresh the title, reload the row's
	 * commands, then scroll. Synchronized, as is clearItems, which it calls.
	 */
	private synchronized void applyFocus(int focusIndex) {
		// An out-of-range index changes nothing unless the list is empty and a cell is still
		// focused.
		if (focusIndex >= 0 && focusIndex < this.itemCount) {
			final int start = focusIndex;
			// Skips forward with wrap-around to the next focusable row, keeping the start index if
			// a full cycle finds none.
			while (!this.getCellAt(focusIndex).getOwner().isFocusable()) {
				++focusIndex;
				if (focusIndex >= this.itemCount) {
                    focusIndex = 0;
                }
				if (start == focusIndex) {
                    break;
                }
			}
			// The old widget is deselected before the new one is activated, so only one row shows
			// selected.
			if (this.focusedCell != null && this.focusedCell.getOwner() != null) {
                this.focusedCell.getOwner().deselect();
            }
			this.focusIndex = focusIndex;
			this.focusedCell = this.getCellAt(this.focusIndex);
			this.focusedCell.getOwner().activate();
			this.resetScrollIndex();
			// Commands of the old row are removed first. All commands are loaded now; the trailing
			// ones only when the left menu holds at most one entry or the screen is busy,
			// otherwise they wait for the menu to open.
			this.clearItems();
			this.addAllItems();
			if (this.leftItems.size() <= 1 || this.isBusy()) {
                this.addTrailingItems();
            }
			// Only the single column scrolls here; the grid keeps topIndex as it is.
			if (this.layoutMode == 0) {
				// Paged: the top row is pageRows above the focus. Example: pageRows 3, rows of 20,
				// focus 1: first is -2, so scrollOffset is 40 and topIndex 0; focus 5 gives
				// topIndex 2 and offset 0.
				if (this.paged) {
					int first;
					if ((first = this.focusIndex - this.pageRows) < 0) {
						this.scrollOffset = first * -this.firstItemHeight;
						first = 0;
						this.requestRepaint(1048575);
					} else {
						this.scrollOffset = 0;
					}
					if (first + this.pageRows < this.itemCount) {
						this.requestRepaint(1048575);
					}
					// Returns before the scroll bar code, which paged mode does not use.
					this.topIndex = first;
					return;
				}
				// n: scroll distance of the item rows, n2: header part of it
				int n = 0;
				// i is the row to bring into view. Focusing the first focusable row targets the
				// top row instead (1 with a header row, else 0), so non-focusable rows above it
				// come into view too.
				int i = this.focusIndex;
				int n2 = 0;
				final int firstFocusable;
				if ((firstFocusable = this.findFirstFocusable()) != -1 && i == firstFocusable) {
                    i = ((this.headerItem != null && this.headerItem.isPresent() && this.headerShown) ? 1 : 0);
                } else if (this.findFirstFocusable() == -1) {
                    i = ((this.headerItem != null && this.headerItem.isPresent() && this.headerShown) ? 1 : 0);
                }
				// Scrolls up until i is visible, subtracting each revealed row's height from n; n2
				// covers an inline header bar at the top.
				while (i < this.topIndex) {
					if (this.topIndex == 0 && !this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                        n2 = -this.headerItem.getHeight(false);
                    } else if (this.topIndex == 1 && this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                        n2 = -this.headerItem.getHeight(false);
                    }
					--this.topIndex;
					n -= this.getItemHeight(this.topIndex, false);
					this.requestRepaint(1048575);
				}
				// Scrolls down while i lies past the rows that fit, adding each hidden row's
				// height; countVisibleItems is recounted for each new topIndex.
				while (i >= this.topIndex + this.countVisibleItems()) {
					if (this.topIndex == 0 && !this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                        n2 = this.headerItem.getHeight(false);
                    } else if (this.topIndex == 1 && this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                        n2 = this.headerItem.getHeight(false);
                    }
					n += this.getItemHeight(this.topIndex, false);
					++this.topIndex;
					this.requestRepaint(1048575);
				}
				// When the row above the target cannot take focus, such as a label, it is scrolled
				// into view as well, except that row 0 stays hidden when it is the header row.
				if (i > 0 && !this.getCellAt(i - 1).getOwner().isFocusable() && i - 1 != this.topIndex + this.countVisibleItems()) {
					if (this.topIndex == 0 && !this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                        n2 = -this.headerItem.getHeight(false);
                    } else if (this.topIndex == 1 && this.headerShown && this.headerItem != null && !this.headerItem.isPresent()) {
                        n2 = -this.headerItem.getHeight(false);
                    }
					if (i - 1 < this.topIndex) {
						if (i == 1) {
							if (!this.headerShown || this.headerItem == null || !this.headerItem.isPresent()) {
								--this.topIndex;
								n -= this.getItemHeight(this.topIndex, false);
							}
						} else {
							--this.topIndex;
							n -= this.getItemHeight(this.topIndex, false);
						}
					}
					// Reaching row 0 clears the held up-key flag, so the next up press can wrap.
					if (i - 1 == 0 && this.scrollingUp) {
                        this.scrollingUp = false;
                    }
				}
				// Focusing the last focusable row when non-focusable rows follow it jumps to the
				// end of the list. Example: 10 items with 4 visible gives topIndex 6.
				this.findLastFocusable();
				if (this.findLastFocusable() != this.itemCount - 1 && i == this.findLastFocusable()
						&& this.itemCount > this.countVisibleItems()) {
					i = this.itemCount - this.countVisibleItems();
					if (this.topIndex != i) {
						n += this.getItemHeight(this.topIndex = i, false);
					}
				}
				// At the top the scroll bar is set to 0 directly; otherwise it moves by the pixel
				// distance summed above.
				if (i == 0) {
					this.scrollBar.setPosition(0);
					return;
				}
	            this.scrollBar.scrollBy(n + n2);
			}
		} else if (this.itemCount == 0 && this.focusedCell != null) {
			this.clearItems();
			this.focusIndex = 0;
			this.focusedCell = null;
			this.titleText = null;
		}
	}

	/**
	 * Called as startOpenAnimation; the base animation runs first, then the trailing commands join
	 * the menu.
	 */
	protected final void resetSlide() {
		// Calls the base class directly, because this.startOpenAnimation would call back into this
		// method.
		super.startOpenAnimation();
		this.addTrailingItems();
	}

	/** A soft key menu opens: the focused row's remaining commands join it first. */
	protected void startOpenAnimation() {
		this.resetSlide();
	}

	/** Drops the cached counts of visible rows after a row went, and repaints the rows. */
	protected final void clearCells() {
		synchronized (this.visibleCountCache) {
			for (int i = 0; i < this.visibleCountCache.length; ++i) {
				this.visibleCountCache[i] = 0;
			}
		}
		// 0xFFFFF repaints all rows.
		this.requestRepaint(1048575);
	}

	/**
	 * Once per focus, appends each selectable command from the focused row's getAllItems with its
	 * array index and records it in activeItems.
	 */
	private void addAllItems() {
		if (!this.allItemsLoaded) {
			this.allItemsLoaded = true;
			Choice[] all = null;
			if (this.focusedCell != null) {
				all = this.focusedCell.getAllItems();
			}
			if (all != null) {
				for (int i = 0; i < all.length; ++i) {
					if (all[i] != null && all[i].isSelectable()) {
						this.activeItems.addElement(all[i]);
                        this.appendItem(all[i], i);
					}
				}
			}
		}
	}

	/**
	 * Once per focus, appends the selectable commands from getItems that addAllItems did not
	 * already add, then sorts the left menu.
	 */
	private void addTrailingItems() {
		if (!this.trailingItemsLoaded) {
			this.trailingItemsLoaded = true;
			Choice[] allItems = null;
			if (this.focusedCell != null) {
				allItems = this.focusedCell.getItems();
			}
			if (allItems != null) {
				for (int i = 0; i < allItems.length; ++i) {
					if (allItems[i] != null && allItems[i].isSelectable() && !this.activeItems.contains(allItems[i])) {
						this.activeItems.addElement(allItems[i]);
                        this.appendItem(allItems[i], i, false);
					}
				}
                this.sortItems(this.leftItems);
			}
		}
	}

	/**
	 * First row whose cell can take focus, cached until cells are dropped; -1 when there is none,
	 * in which case it scans again on each call. Scanning builds cells through getCellAt.
	 */
	private int findFirstFocusable() {
		if (this.firstFocusableIndex == -1) {
			for (int i = 0; i < this.itemCount; ++i) {
				final ScreenBinding cell;
				if ((cell = this.getCellAt(i)) != null && cell.getOwner() != null && cell.getOwner().isFocusable()) {
					this.firstFocusableIndex = i;
					break;
				}
			}
		}
		return this.firstFocusableIndex;
	}

	/**
	 * Last focusable row, cached like findFirstFocusable; the scan runs from the end down to index
	 * 1.
	 */
	private int findLastFocusable() {
		if (this.lastFocusableIndex == -1) {
			for (int i = this.itemCount - 1; i > 0; --i) {
				final ScreenBinding cell;
				if ((cell = this.getCellAt(i)) != null && cell.getOwner() != null && cell.getOwner().isFocusable()) {
					this.lastFocusableIndex = i;
					break;
				}
			}
		}
		return this.lastFocusableIndex;
	}

	/**
	 * Picks the header widget class from the page type, testing MenuEntry2, then CaptionConfig,
	 * then ItemInfo, with ScrollHeader as the default; a page matching more than one gets the
	 * first match.
	 */
	private static ScrollHeader createItemPeer(final Page page) {
		ScrollHeader header = null;
		if (page instanceof MenuEntry2) {
            header = new MultiLineItem((MenuEntry2) page);
        } else if (page instanceof CaptionConfig) {
            header = new CaptionedItem((CaptionConfig) page);
        } else if (page instanceof ItemInfo) {
			header = new InfoTextItem(page.getIcon(), page.getTitle(), page.getSubtitle(), page.getCount(), page.isHeaderExpandable(), ((ItemInfo) page).getCount(), ((ItemInfo) page).getIndex(),
					((ItemInfo) page).getValue(), ((ItemInfo) page).getLabel(), page.isHeaderSelectable(), page.getHolder(), false, false, page.getFont(), -1, page.getHeaderSources());
		} else {
			header = new ScrollHeader(page.getIcon(), page.getTitle(), page.getSubtitle(), page.getCount(), page.isHeaderExpandable(), page.isHeaderSelectable(), page.getHolder(),
					false, false, page.getFont(), -1, page.getHeaderSources());
		}
		// Headers of ListItemNode pages cannot be selected.
		if (page instanceof ListItemNode) {
            header.setSelectable(false);
        }
		return header;
	}

	/**
	 * Creates the header on first call and then updates it in place; a null page removes it.
	 * Type-specific updates apply only when page and widget types match, so the widget class
	 * chosen first stays.
	 */
	public void setHeader(final Page page) {
		if (page != null) {
			if (this.headerItem == null) {
                this.assignHeader(createItemPeer(page));
            } else {
                // Common fields are copied onto the existing widget.
                this.headerItem.setTitle(page.getTitle());
                this.headerItem.setSubtitle(page.getSubtitle());
                this.headerItem.setIcon(page.getIcon());
                this.headerItem.setSelectable(page.isHeaderSelectable());
                this.headerItem.setCount(page.getCount());
                this.headerItem.animator = page.getHolder();
                this.headerItem.setStatus(page.getHeaderSources());
				if (page instanceof MenuEntry2 && this.headerItem instanceof MultiLineItem) {
                    ((MultiLineItem) this.headerItem).layoutLines((MenuEntry2) page);
                }
				if (page instanceof ItemInfo && this.headerItem instanceof InfoTextItem) {
                    ((InfoTextItem) this.headerItem).setFirstValue(((ItemInfo) page).getCount());
                    ((InfoTextItem) this.headerItem).setSecondValue(((ItemInfo) page).getIndex());
                }
				if (page instanceof CaptionConfig && this.headerItem instanceof CaptionedItem) {
                    ((CaptionedItem) this.headerItem).applyConfig((CaptionConfig) page);
                }
			}
			// A page layout goes through setLayout, which places the scroll bar for layout 1.
			if (page.hasLayout()) {
                this.setLayout(page.getLayout());
            }
			// A present header takes space above the rows, so the scroll bar starts below it and
			// is shortened by its height.
			if (this.headerItem.isPresent()) {
				final int headerHeight = this.headerItem.getHeight(false) + this.getHeaderHeight(false);
                this.scrollBar.setViewSize(this.getRowHeight() - headerHeight);
                this.scrollBar.setY(this.getContentTop() + headerHeight);
                this.scrollBar.setTrackLength(this.getTextWidth());
			}
			if (page instanceof ListItemNode) {
                this.headerItem.setSelectable(false);
            }
		} else {
            // Removing the header leaves topIndex as it is.
            this.assignHeader(null);
        }
		this.requestRepaint(1074790399);
	}

	/**
	 * Base value less the header bar and header row heights; passed to the scroll bar as its track
	 * length.
	 */
	protected final int getTextWidth() {
		int n = 0;
		if (this.headerItem != null && this.headerItem.isPresent()) {
            n = this.headerItem.getHeight(false) + this.getHeaderHeight(false);
        }
		return super.getTextWidth() - n;
	}

	/**
	 * A present header in header-row mode moves a list at the top from index 0 to index 1.
	 */
	private void assignHeader(final ScrollHeader headerItem) {
		this.headerItem = headerItem;
		if (headerItem != null && headerItem.isPresent() && this.topIndex == 0 && this.headerShown) {
            this.topIndex = 1;
        }
	}

	/**
	 * Height of the whole row viewport. Layout style 1 with an icon uses viewHeight-12 less a
	 * quarter of layout value 6; otherwise layout value 34, plus value 13 unless compact.
	 */
	protected final int getRowHeight() {
		if (this.layoutStyle == 1 && this.icon != null) {
			final int n = Resources.getLayoutValue(6) / 4;
			return this.viewHeight - 12 - n;
		}
		if (!this.compactMode) {
            return Resources.getLayoutValue(34) + Resources.getLayoutValue(13);
        }
        return Resources.getLayoutValue(34);
	}

	/**
	 * Height of the row at n, building its cell if needed; 0 when the item or widget is missing.
	 */
	private int getItemHeight(final int n, final boolean selected) {
		int n2 = 0;
		final ScreenBinding cell;
		if ((cell = this.getCellAt(n)) != null && cell.getOwner() != null) {
            n2 = cell.getOwner().getHeight(selected);
        }
		return n2;
	}

	/**
	 * Order matters: the cache is resized first because countVisibleItems indexes it by topIndex,
	 * and paged sizes are measured before applyFocus uses pageRows.
	 */
	public final void setItemCount(final int itemCount, final int focus) {
		this.itemCount = itemCount;
		synchronized (this.visibleCountCache) {
			this.visibleCountCache = new byte[this.itemCount];
		}
		// Only the first-focusable index is cleared here.
		this.firstFocusableIndex = -1;
		// pageRows is the number of unselected rows that fill half of the space left by the
		// selected first row. Example: viewport 200, selected row 40, rows 20: ceil(160/40) = 4,
		// and the indicator gets 20*4+10 = 90.
		if (this.paged && itemCount > 0) {
			this.firstItemHeight = this.getItemHeight(0, false);
			this.firstItemFullHeight = this.getItemHeight(0, true);
			final int n2 = this.getRowHeight() - this.firstItemFullHeight;
			if (this.firstItemHeight != 0) {
				this.pageRows = (int) Math.ceil(n2 / (2.0 * this.firstItemHeight));
				if (this.scrollIndicator != null) {
					this.scrollIndicator.setHeight(this.firstItemHeight * this.pageRows + 10);
				}
			}
		}
		// With a focused cell and focus 0, the current focus is kept or clamped to the last item.
		// Otherwise focus goes to the given index when it is in range. An empty list takes the
		// clamp path with -1, which clears focus.
		if (this.focusedCell != null && focus == 0) {
			if (this.focusIndex < itemCount) {
				if (this.focusIndex != -1) {
					this.applyFocus(this.focusIndex);
				}
			} else {
				this.applyFocus(itemCount - 1);
			}
		} else if (itemCount > focus) {
            this.applyFocus(focus);
        }
		// Builds every cell while summing unselected heights, plus the inline header bar.
		int n3 = 0;
		for (int i = 0; i < itemCount; ++i) {
			n3 += this.getItemHeight(i, false);
		}
		if (this.headerItem != null && !this.headerItem.isPresent()) {
            n3 += this.headerItem.getHeight(false);
        }
		this.contentHeight = n3;
		this.scrollBar.setContentSize(this.contentHeight);
		// Jumps to the top only when everything fits.
		this.resetScrollPosition();
	}

	public final int getFocusIndex() {
		return this.focusIndex;
	}

	/**
	 * Also forgets the fallback item when it equals the removed one.
	 */
	public final void onItemRemoved(final Choice item) {
		super.onItemRemoved(item);
		if (item.equals(this.fallbackItem)) {
            this.fallbackItem = null;
        }
	}

	public void setFallbackItem(final Choice fallbackItem) {
		this.fallbackItem = fallbackItem;
	}

	public void setTitle(final String s) {
		super.setTitle(s);
	}

	/**
	 * Drops the item's cached cell so the next getCellAt builds a new one, and clears the cached
	 * indexes and visible counts.
	 */
	public final void removeItem(final ResourceInfo item) {
		if (this.cellMap.remove(item) != null) {
            this.firstFocusableIndex = -1;
			this.lastFocusableIndex = -1;
			this.clearCells();
		}
	}

	/**
	 * Lookup only; unlike getCellAt it never builds a cell.
	 */
	protected final ScreenBinding getCell(final ResourceInfo item) {
		return (ScreenBinding) this.cellMap.get(item);
	}

	/**
	 * Builds the cell on first request and caches it by item; null when getItemAt has no item at
	 * n.
	 */
	private ScreenBinding getCellAt(final int n) {
		ResourceInfo item;
		if ((item = this.getItemAt(n)) == null) {
            return null;
        }
		if (this.cellMap.containsKey(item)) {
            return (ScreenBinding) this.cellMap.get(item);
        }
		// Items that are Components also become the cell's model.
		final ScreenBinding cell = new ScreenBinding();
		if (item instanceof Component) {
            cell.setModel((Component) item);
        }
		cell.setOwner(createNativeItem(item));
		// Fixed-height widgets turn on gauge polling in getItemHeight.
		if (cell.getOwner().hasFixedHeight()) {
            this.hasDynamicItems = true;
        }
		// A disabled item gets the display's default spacing as width and height. An enabled item
		// at focusIndex becomes focused as soon as it is built, with its commands and title
		// loaded.
		if (!item.isEnabled()) {
			cell.getOwner().setWidth(MenuScreen.display.getDefaultSpacing());
			cell.getOwner().setHeight(MenuScreen.display.getDefaultSpacing());
		} else if (n == this.focusIndex) {
			cell.getOwner().activate();
			this.focusedCell = cell;
			this.clearItems();
			this.addAllItems();
			this.addTrailingItems();
			this.resetScrollIndex();
		}
		// Cached only after setup, so the focus steps above see a new cell.
		this.cellMap.put(item, cell);
		return cell;
	}

	/**
	 * Locking drops every cell so each row is rebuilt.
	 */
	public void setLocked(final boolean locked) {
		super.setLocked(locked);
		this.clearCellsAll();
	}

	/**
	 * Cells are rebuilt on the next getCellAt; focusedCell keeps the old binding until applyFocus
	 * or getCellAt replaces it.
	 */
	public final void clearCellsAll() {
		this.cellMap.clear();
		this.firstFocusableIndex = -1;
		this.lastFocusableIndex = -1;
	}

	/**
	 * Only false can be stored: passing true turns active off and false changes nothing.
	 */
	public final void setLockedFlag(final boolean b) {
		if (b) {
			this.active = false;
		}
	}

	/**
	 * Drives the spinner and the busy icon; active is true from the constructor, so this holds
	 * until setLockedFlag(true).
	 */
	private boolean hasActiveLayout() {
		return this.interactive || this.active;
	}

	/**
	 * Builds the widget for an item from its getCount type code, casting the item to the class for
	 * that code; a mismatched class throws ClassCastException. A code with no case leaves
	 * listItemCompat null, and the calls after the switch then throw NullPointerException.
	 */
	public static Config createNativeItem(final ResourceInfo item) {
		if (item == null) {
			return null;
		}
		Config listItemCompat = null;
		switch (item.getCount()) {
		case 1: {
			final NumericNode numericNode = (NumericNode) item;
			listItemCompat = new ListItem2(numericNode.getLabel(), numericNode.getValue());
			break;
		}
		case 2: {
			final CheckNode checkNode = (CheckNode) item;
			listItemCompat = new CheckItem(checkNode.getLabel(), checkNode.getIcon(), checkNode.getFirst(), checkNode.getSecond(), checkNode.getThird());
			break;
		}
		case 3: {
			final Labeled labeled = (Labeled) item;
			listItemCompat = new LabelItem(labeled.getLabel());
			break;
		}
		case 4: {
			final Labeled labeled = (Labeled) item;
			listItemCompat = new EditableLabelItem(labeled.getLabel());
			break;
		}
		case 5: {
			final IndexedText indexedText = (IndexedText) item;
			listItemCompat = new IndexedTextItem(indexedText.getImageGuid(), indexedText.getNumber(), indexedText.getCaption());
			break;
		}
		case 6: {
			final NumericNode numericNode = (NumericNode) item;
			listItemCompat = new ImageTrackBar(numericNode.getLabel(), numericNode.getValue());
			break;
		}
		case 8: {
			final OptionNode optionNode = (OptionNode) item;
			listItemCompat = new CyclingOptionItem(optionNode.getLabel(), optionNode.getOptions(), null, optionNode.getSelectedIndex());
			break;
		}
		case 9: {
			// Type 9 items are their own widget.
			listItemCompat = (CountLabelItem) item;
			break;
		}
		case 10: {
			final Labeled labeled = (Labeled) item;
			// A null label gives a BaseItem with a null char array.
			final char[] chars = (labeled.getLabel() != null) ? labeled.getLabel().toCharArray() : null;
			labeled.isReadOnly();
			listItemCompat = new BaseItem(chars);
			break;
		}
		case 11: {
			listItemCompat = new TextItem2(((TextItem2) item).getText());
			break;
		}
		case 12: {
			listItemCompat = new SeparatorItem();
			break;
		}
		case 13: {
			final Downloadable downloadable = (Downloadable) item;
			listItemCompat = new PercentGauge(downloadable.getLabel(), null, downloadable.getIcon(), downloadable.getSelectedImage(), downloadable.getDownload());
			break;
		}
		case 14: {
			final StatsNode statsNode = (StatsNode) item;
			listItemCompat = new StatsRowItem(statsNode.getRank(), statsNode.getFirstText(), statsNode.getSecondText(), statsNode.getThirdText(), statsNode.getFourthText());
			break;
		}
		case 15: {
			final DualInputNode dualInput = (DualInputNode) item;
            listItemCompat = new DualInputField(dualInput.getLabel(), dualInput.getFirstValue(), dualInput.getSecondValue(), dualInput.getIcon());
			break;
		}
		case 16: {
			final ImageItem2 imageItem = (ImageItem2) item;
			final String label = imageItem.getLabel();
			final Image image = imageItem.getIcon();
			final byte visibility = imageItem.getProfile().getVisibility();
			final Profile profile = imageItem.getProfile();
			// An empty-list profile counts the friend entries matching ItemType 8; otherwise the
			// profile rank is used.
			int count = 0;
			if (profile.isEmptyList()) {
				final ListEntry[] found;
				if ((found = profile.getFriends().findItems(null, new ItemType((byte) 8))) != null) {
					count = found.length;
				}
			} else {
				count = profile.getRank();
			}
			listItemCompat = new ToggleItem(label, image, visibility, count, imageItem.getProfile().getScore(), false, imageItem.hasToggle());
			break;
		}
		case 17: {
			final NamedItem namedItem = (NamedItem) item;
			listItemCompat = new NamedItemWidget(namedItem.getLabel(), namedItem.getSecondaryLabel(), namedItem.isActive());
			break;
		}
		case 18: {
			final ImageListNode imageListNode = (ImageListNode) item;
			listItemCompat = new ImageListItem(imageListNode.getLabel(), imageListNode.getIcon());
			break;
		}
		case 19: {
			final NumericNode numericNode = (NumericNode) item;
			listItemCompat = new IconItem(numericNode.getLabel(), numericNode.getValue());
			break;
		}
		case 20: {
			final DownloadNode downloadNode = (DownloadNode) item;
			// Type 20 wraps the node's two values in a DownloadItem and shows it as a gauge with
			// no images.
			final DownloadItem download = new DownloadItem(downloadNode.getFirst(), downloadNode.getSecond());
			listItemCompat = new PercentGauge(download.getLabel(), null, null, null, download);
			break;
		}
		case 21: {
			final Coded coded = (Coded) item;
			listItemCompat = new LabeledImageItem(coded.getLabel(), coded.getIcon(), coded.getCode(), coded.getName());
			break;
		}
		case 22: {
			final ListNode listNode = (ListNode) item;
			listItemCompat = new WrapperItem(createItemPeer(listNode.getItems()));
			break;
		}
		case 23: {
			final ItemInfo2 itemInfo = (ItemInfo2) item;
			listItemCompat = new SelectableWrapper(itemInfo);
			break;
		}
		case 24: {
			final LazyNode lazyNode;
			// The LazyItem is stored on the node, so later rebuilds of this item reuse the same
			// widget.
			if ((listItemCompat = (lazyNode = (LazyNode) item).getWrapped()) == null) {
				listItemCompat = new LazyItem(lazyNode);
                lazyNode.setLazyItem((LazyItem) listItemCompat);
            }
			break;
		}
		case 25: {
			final Downloadable downloadable = (Downloadable) item;
			listItemCompat = new IconItem2(downloadable.getLabel(), null, downloadable.getIcon(), downloadable.getSelectedImage(), downloadable.getDownload(), downloadable.isReadOnly());
			break;
		}
		case 26: {
			listItemCompat = new AnimatedImageSprite((ImageSequence) item);
			break;
		}
		case 27: {
			listItemCompat = new ImageDrawable(((ImageDrawable) item).getImage());
			break;
		}
		default: {
			break;
		}
		}
		// Disabled items get the default spacing size, as in getCellAt.
		if (!item.isEnabled()) {
			listItemCompat.setWidth(MenuScreen.display.getDefaultSpacing());
			listItemCompat.setHeight(MenuScreen.display.getDefaultSpacing());
		}
		// Visibility is copied from the item on every build.
		listItemCompat.setVisible(item.isVisible());
		return listItemCompat;
	}

	public final void setInteractive(final boolean b) {
		this.interactive = b;
	}

	/**
	 * Returns to the top only when the content fits; a header row makes the top index 1.
	 */
	private void resetScrollPosition() {
		if (this.scrollBar.isVisible() && !this.scrollBar.isScrollable()) {
			this.topIndex = 0;
			if (this.headerItem != null && this.headerItem.isPresent() && this.headerShown) {
                this.topIndex = 1;
            }
            this.scrollBar.setPosition(0);
			this.anchor = 0;
		}
	}

	/**
	 * Rebuilds the viewport: resizes the scroll bar, drops cached cells and widget caches,
	 * recentres the spinner, then re-applies focus, which rebuilds the focused cell.
	 */
	public final void reinitialize() {
		super.reinitialize();
		this.scrollBar.setViewSize(this.getRowHeight());
		this.clearCellsAll();
		BaseItem.clearCache();
		ImageTrackBar.clearCache();
		PercentGauge.clearCache();
		IconItem.clearCache();
		this.centerX = Resources.getLayoutValue(0) / 2;
		this.centerY = Resources.getLayoutValue(1) / 2;
		this.resetScrollPosition();
        // focusIndex -1 or past the end changes nothing here.
        this.applyFocus(this.focusIndex);
	}

	/**
	 * A non-zero type restarts at step 0; 0 stops a running transition at once.
	 */
	public final void setTransition(final byte transitionType) {
		this.transitionType = transitionType;
		if (transitionType != 0) {
            this.transitionStep = 0;
        }
	}

	/**
	 * Layout 1 centres a bar of width barWidth-10 and puts the scroll bar just right of it.
	 * Example: width 240, barWidth 170, thumb 4: offset (240-160)/2+5 = 45, scroll bar x 195.
	 */
	public final void setLayout(final byte b) {
		super.setLayout(b);
		if (b == 1) {
			final int n = this.scrollBar.getThumbWidth() + 1;
			this.headerOffset = (Resources.getLayoutValue(0) - (this.barWidth - 10)) / 2 + n;
			this.scrollBar.setX(Resources.getLayoutValue(0) - this.headerOffset);
		} else {
			this.headerOffset = 0;
		}
	}

	/** Sets the image stack drawn beside the rows (see setScrollIndicator). */
	public final void applyStyle(final ImageStack stack) {
		this.scrollIndicator = stack;
	}

	/** Sets whether moving past the last row goes to the first and back (when the device allows it). */
	public final void setCyclic(final boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Sets whether the icon of the focused row (or the playing / busy icon) is shown at the top. */
	public final void setShowIcons(final boolean showIcons) {
		this.showIcons = showIcons;
	}

	/**
	 * Takes the display's indicator, replacing any set through applyStyle.
	 */
	public final void setScrollIndicator() {
		this.scrollIndicator = MenuScreen.display.getScrollIndicator();
	}

	/**
	 * Sets four cells per grid row; the argument does not change the result.
	 */
	public final void setColumns(final int columnCount) {
		this.columnCount = 4;
	}

	/**
	 * Turns on dispatch of the single item on the -10003 key.
	 */
	public final void enablePreviousCommand(final boolean leftCommandEnabled) {
		this.leftCommandEnabled = true;
	}

	/**
	 * Turns on dispatch of an expandable first command on the -10004 key.
	 */
	public final void enableNextCommand(final boolean rightCommandEnabled) {
		this.rightCommandEnabled = true;
	}

	/**
	 * Removes each command added for the old focus through onItemRemoved, so the base menus drop
	 * it and a matching fallback item is forgotten.
	 */
	private synchronized void clearItems() {
		if (this.activeItems != null) {
			for (int size = this.activeItems.size(), i = 0; i < size; ++i) {
				final Choice choice;
				if ((choice = (Choice) this.activeItems.elementAt(i)) != null) {
                    this.onItemRemoved(choice);
                }
			}
			// Resetting both flags lets the next focus load its commands again.
			this.activeItems.removeAllElements();
			this.trailingItemsLoaded = false;
			this.allItemsLoaded = false;
		}
	}

}
