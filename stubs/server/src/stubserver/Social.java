// Stand-in backend: chat, notifications, ratings, invites, circles (GetChatList, GetUserNotification, AddUserRating, ...).
package stubserver;

final class Social {

	static void register() {
	}
}
