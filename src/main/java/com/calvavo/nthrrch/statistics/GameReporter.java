/*
 * Declares callbacks for game progress: character life events and purchases carrying a
 * CharacterInfo snapshot, business and manager purchases by id, collections, tower games,
 * deposits, investments, storylines and tutorial stages.
 */
package com.calvavo.nthrrch.statistics;

public interface GameReporter
{
    void reportGameOver(CharacterInfo charInfo, String reason);
    void reportNewGame(CharacterInfo charInfo, String startGameReason, boolean tutorial);
    void reportCharacterBirthDay(CharacterInfo charInfo);
    void reportNewJob(CharacterInfo charInfo);
    void reportItemBought(CharacterInfo charInfo, String collection, String group);
    void reportBusinessBuyed(int businessId);
    void reportCollection(String collection, int rarity, boolean isFirst);
    void reportFullCollection();
    void reportTowerGameStart(String tower);
    void reportDepositStart(int term, double percent, double amount);
    void reportDepositEnd(int term, double percent, double amount);
    /**
     * A boolean isStart separates start and end reports here and in reportTutorialStage, whereas
     * deposits and storylines use separate methods.
     */
    void reportInvestition(String investment, boolean isStart);
    void reportNewTowerItem(String item);
    void reportBusinessManager(int businessId, int managerId);
    void reportStartStoryline(String storyline);
    void reportCloseStoryline(String storyline);
    void reportEndStoryline(String storyline);
    void reportTutorialStage(String stage, boolean isStart);
}
