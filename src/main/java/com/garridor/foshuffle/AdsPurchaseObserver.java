/*
 * Turns gdx-pay store callbacks into feedback for the player: install results go to the log, and
 * purchase or restore outcomes become on-screen messages. A transaction whose identifier is
 * "remove_ads" triggers removeAds, which switches ads off through the static
 * FoShuffleGame.removeAds and then rebuilds the title screen's about row.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

// Shows what the store answers: purchases on the title screen, restores on the settings screen
final class AdsPurchaseObserver implements PurchaseObserver
{
    private FoShuffleGame game;

    AdsPurchaseObserver(FoShuffleGame game)
    {
        this.game = game;
    }

    @Override
    public final void handleInstall()
    {
        // Reads game.purchaseManager, so that field must be set before the manager's install call
        // reaches this method.
        Gdx.app.log("FOShuffle", "purchase manager installed: " + game.purchaseManager.storeName());
    }

    @Override
    public final void handleInstallError(Throwable e)
    {
        Gdx.app.error("FOShuffle", "purchase manager install failed", e);
    }

    @Override
    public final void handleRestore(Transaction[] transactions)
    {
        for (Transaction transaction : transactions)
        {
            if (transaction.getIdentifier().equals("remove_ads"))
            {
                removeAds();
                game.getSettingsScreen().showMessage("Purchases restored: ads removed");
                // Returns on the first match, so only one message is shown. The fallback message
                // below is reached only when nothing matched, including an empty array.
                return;
            }
        }
        game.getSettingsScreen().showMessage("No purchases to restore");
    }

    @Override
    public final void handleRestoreError(Throwable e)
    {
        game.getSettingsScreen().showMessage("Restore failed: " + e.getMessage());
    }

    @Override
    public final void handlePurchase(Transaction transaction)
    {
        // Any other identifier is ignored and gives no message.
        if (transaction.getIdentifier().equals("remove_ads"))
        {
            removeAds();
            game.getTitleScreen().showMessage("Ads removed, thank you!");
        }
    }

    @Override
    public final void handlePurchaseError(Throwable e)
    {
        game.getTitleScreen().showMessage("Purchase failed: " + e.getMessage());
    }

    @Override
    public final void handlePurchaseCanceled()
    {
        game.getTitleScreen().showMessage("Purchase cancelled");
    }

    private void removeAds()
    {
        FoShuffleGame.removeAds(true);
        game.getTitleScreen().rebuildAboutRow(true);
    }
}
