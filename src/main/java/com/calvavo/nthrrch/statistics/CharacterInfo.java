/*
 * Plain mutable holder for a character's number, age, job and balance, all set by the constructor.
 */
package com.calvavo.nthrrch.statistics;

public class CharacterInfo {
    public int number;
    public int age;
    public String job;
    public double balance;

    public CharacterInfo(int number, int age, String job, double balance)
    {
        this.balance = balance;
        this.number = number;
        this.age = age;
        this.job = job;
    }
}
