// Stand-in backend: wallet and payments (IsAPaytmUser, CheckBalance, GenerateOTP, ValidateWithdrawal, ...).
package stubserver;

final class Wallet {

	static void register() {
	}
}
