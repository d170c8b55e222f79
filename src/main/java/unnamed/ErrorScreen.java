/*
 * Builds a modal, cancellable error alert from a failed task's status flags, or returns null. The
 * message comes from longError, or else from the flags' alert text or a config message picked by
 * the error code, and is then translated. Each option flag (subscribe, retry, upgrade, close,
 * continue, extra info) adds target items and labels to two parallel vectors. The first pair
 * becomes the alert's default item and command label, and the remaining pairs become links. Any
 * exception while building is printed and yields null.
 */
package unnamed;

import java.util.Vector;

public final class ErrorScreen extends AlertDialog
{
	/**
	 * The text is the message and then the detail, each followed by a newline, and a null part is
	 * left out; for example ("Failed", null) gives "Failed\n".
	 */
	private ErrorScreen(Choice nextItem, String title, String message, String detail)
	{
		super(title, joinLines(message, detail), null);
		StringBuffer buf = new StringBuffer();
		
		if(message != null)
		{
			buf.append(message);
			buf.append("\n");
		}
		
		if(detail != null)
		{
			buf.append(detail);
			buf.append("\n");
		}
		
		setMessage(buf.toString());
	}
	
	/**
	 * Builds the same text as the constructor, so it can be passed to super() before the
	 * constructor body runs; ("A", "B") gives "A\nB\n" and (null, null) gives "".
	 */
	private static String joinLines(String message, String detail)
	{
		StringBuffer joined = new StringBuffer();
		
		if(message != null)
		{
			joined.append(message);
			joined.append("\n");
		}
		
		if(detail != null)
		{
			joined.append(detail);
			joined.append("\n");
		}
		
		return joined.toString();
	}

	/**
	 * Synchronized override that only delegates to AlertDialog.
	 */
	public final synchronized void setShown(boolean shown)
	{
		super.setShown(shown);
	}
	
	/**
	 * Returns null when no message can be found or when any step throws; otherwise returns a
	 * modal, cancellable ErrorScreen with its links attached.
	 */
	public static Alert2 createErrorScreen(BackgroundTask2 failedTask, FormItem errorContent, StatusFlags flags, String shortError, String longError, Short eventType, MenuScreen parent, boolean showHome)
	{
		ErrorScreen errorForm = null;
		
		try
		{
			String message = longError;
			String title = null;
			String heading = null;
			
			// The flags are read only when longError is null; an alert message from the flags wins
			// over a lookup by code, and a negative code leaves the message null.
			if(message == null)
			{
				short errorCode = flags.getCode();
				LocalizedMessage text;
				
				if((text = flags.getAlertMessage()) != null)
				{
					message = text.getText();
				}
				else if(errorCode >= 0)
				{
					message = MidletApp.getInstance().getConfig().getMessage(errorCode);
				}
				
				if(flags.getAlertTitle() != null)
				{
					heading = flags.getAlertTitle().getText();
				}
			}
			
			if(message != null)
			{
				message = MidletApp.getInstance().getConfig().translate(message);
			}
			
			// The two vectors stay parallel, so the item at index i is labelled by the title at
			// index i, and index 0 is the default.
			Vector links = new Vector();
			Vector linkTitles = new Vector();
			// The label given to errorContent if it is appended at the end; the retry branch
			// replaces it.
			String contentLabel = MidletApp.getInstance().getConfig().getMessage((short) 12);
			
			if(flags.hasSubscribeOption())
			{
				FormItem resourceLink;
				String path = MidletApp.getInstance().getPrefsStore().getSubscriptionPath();
				
				// With a stored subscription path, that resource is opened; otherwise a form
				// request for the current screen's container with the price text is used.
				if(path != null)
				{
					resourceLink = MidletApp.getInstance().openResource(path, true);
				}
				else
				{
					resourceLink = new ActionItem(new FormRequest(MidletApp.getInstance().getCurrentScreen().getOrCreateContainer(true), MidletApp.getInstance().getPrefsStore().getPriceText(), MidletApp.getInstance().getCurrentScreen(), 1));
				}
				
				links.addElement(resourceLink);
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 5));
				links.addElement(errorContent);
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 11));
			}
			
			if(flags.hasRetryOption())
			{
				MidletApp.getInstance().getCommands();
				// The retry item is bound to the failed task as its manager and to the error
				// content as its view.
				FormItem upgrade = (FormItem) ActionItem.create(MainCanvas.getActiveScreen(), 4);
				upgrade.setManager(failedTask);
				upgrade.setView(errorContent);
				links.addElement(upgrade);
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 342));
				contentLabel = MidletApp.getInstance().getConfig().getMessage((short) 16);
			}
			
			if(flags.hasUpgradeOption())
			{
				String storeUrl = MidletApp.getInstance().getResourceLoader().resolveResource(AppSettings.jadPath, (byte) 3);
				
				if(storeUrl == null)
				{
					storeUrl = MidletApp.getInstance().getResourceLoader().resolveResource(AppSettings.jadPath, (byte) 2);
				}
				if(storeUrl == null) // no links yet: the path, which the platform request puts on the server URL
				{
					storeUrl = AppSettings.jadPath;
				}
				
				storeUrl = MidletApp.getInstance().getConfig().translate(storeUrl);
				links.addElement(MidletApp.getInstance().openStore(storeUrl, true));
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 12));
				// Clearing errorContent keeps the later fallback from appending it; a null pushed
				// by the close branch is skipped when the links are attached.
				errorContent = null;
			}
				
			
			if(flags.hasCloseOption())
			{
				links.addElement(MidletApp.getInstance().getStartScreen());
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 5));
				links.addElement(errorContent);
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 309));
			}
			
			// A continue option, or no links at all when showHome is set, adds an offline screen
			// for the failed task and starts the task queue.
			if(flags.hasContinueOption() || (links.size() == 0 && showHome))
			{
				OfflineScreen offline = new OfflineScreen(MidletApp.getInstance(), failedTask);
				title = MidletApp.getInstance().getConfig().getMessage((short) 16);
				links.addElement(offline);
				linkTitles.addElement(title);
				errorContent = null;
				MidletApp.getInstance().getTaskQueue().startQueue();
			}
				
				
			// The contains check stops errorContent from being listed twice, for example after the
			// subscribe branch has already added it.
			if(errorContent != null && !links.contains(errorContent))
			{
				links.addElement(errorContent);
				linkTitles.addElement(contentLabel);
			}
				
			if(flags.getExtraInfo() != null)
			{
				links.addElement(MidletApp.getInstance().openResource(MidletApp.getInstance().getConfig().translate(flags.getExtraInfo()), false));
				linkTitles.addElement(MidletApp.getInstance().getConfig().getMessage((short) 174));
			}
				
			// For a subscribe option, a dialog is built whose content wraps the price action and
			// the old errorContent, and that composite becomes the new errorContent.
			if(flags.hasSubscribeOption())
			{
				if(MidletApp.getInstance().getPrefsStore().getWeeklyPrice() != null)
				{
					MidletApp.getInstance().getConfig().putProperty("subscription.weekly.price", MidletApp.getInstance().getPrefsStore().getWeeklyPrice());
				}
				title = MidletApp.getInstance().getConfig().getMessage((short) 228);
				BaseScreen dialog = new BaseScreen(heading, message, null);
				Panel panel = dialog.getPanel();
				
				ActionItem homeLink = new ActionItem(new FormRequest(MidletApp.getInstance().getCurrentScreen().getOrCreateContainer(true), MidletApp.getInstance().getPrefsStore().getPriceText(), MidletApp.getInstance().getCurrentScreen(), 1));
				errorContent = new CompositeController(panel, new Choice[] { homeLink, errorContent }, parent);
				dialog.setContent(errorContent);
				dialog.setListener(MidletApp.getInstance().getParentListener());
				panel.addItem(MidletApp.getInstance().getConfig().getMessage((short) 13), null);
				panel.addItem(MidletApp.getInstance().getConfig().getMessage((short) 228), null);
				panel.setIndex(0);
			}
			
			// After the links are collected, errorContent is replaced again: by the store item for
			// an upgrade, or by an offline screen for a continue option or an offline event with a
			// valid registration.
			if(flags.hasUpgradeOption())
			{
				String storeUrl = MidletApp.getInstance().getResourceLoader().resolveResource(AppSettings.jadPath, (byte) 3);
				
				if(storeUrl == null)
				{
					storeUrl = MidletApp.getInstance().getResourceLoader().resolveResource(AppSettings.jadPath, (byte) 2);
				}
				if(storeUrl == null) // no links yet: the path, which the platform request puts on the server URL
				{
					storeUrl = AppSettings.jadPath;
				}
				
				storeUrl = MidletApp.getInstance().getConfig().translate(storeUrl);
				errorContent = MidletApp.getInstance().openStore(storeUrl, true);
			}
			else if(flags.hasContinueOption() || (eventType != null && eventType.equals(Codes.OFFLINE_EVENT) && MidletApp.getInstance().hasValidRegistration()))
			{
				errorContent = new OfflineScreen(MidletApp.getInstance());
				title = MidletApp.getInstance().getConfig().getMessage((short) 1);
			}
			
			// The screen is built only when a message was found.
			if(message != null)
			{
				errorForm = new ErrorScreen(errorContent, heading, message, shortError);
				
				if(title != null)
				{
					errorForm.setCommandLabel(title);
				}
				
				errorForm.setCancellable(true);
				errorForm.setModal(true);
				// elementAt(0) throws when no link was collected; the catch below then turns this
				// into a null result.
				errorForm.setDefaultItem((Choice) links.elementAt(0));
				errorForm.setCommandLabel((String) linkTitles.elementAt(0));
				
				// Pairs from index 1 onward become extra links, and any pair with a null item or a
				// null title is skipped.
				for(int i = 1; i < links.size(); i++)
				{
					String linkTitle = (String) linkTitles.elementAt(i);
					Choice linkItem = (Choice) links.elementAt(i);
					
					if(linkItem != null && linkTitle != null)
					{
						errorForm.addLink(new ItemLink(linkTitle, linkItem));
					}
				}
			}
		}
		catch(Exception e)
		{
			// The failure is only printed, so callers see nothing but the null return.
			System.out.println("Error creating error screen: " + e);
		}
		
		return errorForm;
	}
}
