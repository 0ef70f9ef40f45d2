import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
*
* Handles clicks in a chat window: the own picture opens the picture page,
* anything else sends a FINGER request for the window's title.
*
**/
public final class PictureClickListener implements MouseListener
{
	/**
	 * PrivateChatWindow passes itself as both; view supplies the pictures, chat and channel, host
	 * only the browser settings.
	 */
	private PrivateChatWindow view,host;

	/**
	*
	* Constructor. Takes the view and the host.
	*
	* @param me The view where we handle events.
	* @param host The view whose owner's settings open the browser.
	* @param titleString Unused.
	*
	**/
	public PictureClickListener (PrivateChatWindow me, PrivateChatWindow host, String titleString)
	{
		view = me;
		this.host = host;
	}

	/**
	*
	* Handles mouse clicks over the host component.
	*
	* @param E The mouse event.
	*
	**/
	public final void mouseClicked (MouseEvent E)
	{
		// Only the own picture opens the page; the partner picture asks for the partner's finger
		// notes.
		if (E.getSource() == view.selfPicture)
		{
			// Text 316 takes user name, server and language as {0}, {1}, {2}; get takes strings,
			// hence the language number plus "".
			String uri =	 Messages.get (view.client.language, 316, view.client.getUserName(), view.client.serverName, view.client.language +"");
			host.client.boardPanel.settings.openBrowser (uri);
		}
		else
		{
			// The command is echoed into the chat before it is sent on the window's channel.
			view.chatArea.append ("FINGER "+view.partnerKey+"\n", (byte) 10);
			view.client.commandSender.sendPair (view.channel, "FINGER "+view.partnerKey);
		}
	}

	/**
	*
	* Handles mouse pressed actions over the host component.
	*
	* @param E The mouse event.
	*
	**/
	public final void mousePressed (MouseEvent E)
	{
	}

	/**
	*
	* Handles mouse released actions over the host component.
	*
	* @param E The mouse event.
	*
	**/
	public final void mouseReleased (MouseEvent E)
	{
	}

	/**
	*
	* Handles mouse enter actions over the host component.
	*
	* @param E The mouse event.
	*
	**/
	public final void mouseEntered (MouseEvent E)
	{
	}

	/**
	*
	* Handles mouse exit actions over the host component.
	*
	* @param E The mouse event.
	*
	**/
	public final void mouseExited (MouseEvent E)
	{
	}
}
