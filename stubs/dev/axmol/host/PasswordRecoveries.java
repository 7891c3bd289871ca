// Stand-in for the payment SDK's password recovery service on GameServer (being written).
package dev.axmol.host;

import java.io.IOException;

public final class PasswordRecoveries {
    static void register() throws IOException {
    }
}
