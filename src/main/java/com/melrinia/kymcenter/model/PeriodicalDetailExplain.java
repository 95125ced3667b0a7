package com.melrinia.kymcenter.model;

public class PeriodicalDetailExplain extends BaseDataProvider {

    /**
     * The sample values show sentence as the English source and explain as its Chinese
     * explanation.
     */
    public String sentence;//": "Human thought proceeds by setting side by side, comparing, adding or subtracting one thing from another. ",
    public String explain;//": "人类的思维是通过将事物并排放在一起、互相比较、加加减减来进行的。 加加减减就是在两个东西、两个色块、事物之间加加减减，不是说既加以减，既减又加，那样人一辈子也搞不清楚。即便加减之后变成某种星系，但是，他认为求而得之的这种加减，只能是杂耍式的认知"

    @Override
    public String toString() {
        return "PeriodicalDetailExplain{" +
                "sentence='" + sentence + '\'' +
                ", explain='" + explain + '\'' +
                '}';
    }
}
