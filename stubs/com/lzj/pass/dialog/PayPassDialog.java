// Stand-in for PayPassDialog (com.lzj.pass.dialog), a pay-password dialog that no registry serves.
// The contracts and presenters only hand it back to the view, so it has no members yet.
package com.lzj.pass.dialog;

public class PayPassDialog {
}
